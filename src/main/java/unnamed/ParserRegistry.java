/*
 * Keeps a registry of parsers and serializers, keyed by type name or by class, as a
 * RegistrySnapshot held in an AtomicReference. Each synchronized register method builds a
 * MultiHolder from the current snapshot, adds the entry to one of four maps, and sets a new
 * snapshot. Writers therefore run one at a time, and the reference always points at a whole
 * snapshot. The shared INSTANCE is created once in the static initializer, with two serializers
 * already registered.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class ParserRegistry {
    public static final ParserRegistry INSTANCE;
    public final AtomicReference<RegistrySnapshot> registry;

    static {
        ParserRegistry parserRegistry;
        try {
            parserRegistry = new ParserRegistry();
            ConverterFunction keyConverter = new ConverterFunction((byte) 22);
            // SerializableKey is seeded into the class-keyed secondary map, and
            // SerializableParameters into the quaternary map.
            parserRegistry.registerSerializer(new SerializerEntry(SerializableKey.class, keyConverter));
            ConverterFunction parametersConverter = new ConverterFunction((byte) 23);
            parserRegistry.registerPrimitiveSerializer(new PrimitiveSerializerEntry(SerializableParameters.class, parametersConverter));
        } catch (Exception e) {
            ConverterFunction.handleFailure(e);
            parserRegistry = null;
        }
        INSTANCE = parserRegistry;
    }

    public ParserRegistry() {
        MultiHolder holder = new MultiHolder((byte) 14);
        this.registry = new AtomicReference<>(new RegistrySnapshot(holder));
    }

    public final synchronized void registerParser(ParserEntry parser) throws GeneralSecurityException {
        // The lock keeps another register call from setting a snapshot between this read and the
        // set below, which would drop one of the two entries.
        MultiHolder builder = new MultiHolder(this.registry.get());
        String objectType = parser.objectType;
        // Parsers keyed by objectType live in the tertiary map.
        HashMap parsers = (HashMap) builder.tertiary;
        if (parsers.containsKey(objectType)) {
            ParserEntry existing = (ParserEntry) parsers.get(objectType);
            // Only the very same instance may be registered twice. An equal but distinct parser
            // fails this test and throws, while the same object passes and leaves the map
            // unchanged.
            if (!existing.equals(parser) || parser != existing) {
                throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: ".concat(objectType));
            }
        } else {
            parsers.put(objectType, parser);
        }
        // A new snapshot is set even when nothing was added.
        this.registry.set(new RegistrySnapshot(builder));
    }

    public final synchronized void registerPrimitiveParser(PrimitiveParserEntry parser) throws GeneralSecurityException {
        MultiHolder builder = new MultiHolder(this.registry.get());
        String objectType = parser.objectType;
        // Primitive parsers use the primary map, also keyed by objectType.
        HashMap parsers = (HashMap) builder.primary;
        if (parsers.containsKey(objectType)) {
            PrimitiveParserEntry existing = (PrimitiveParserEntry) parsers.get(objectType);
            if (!existing.equals(parser) || parser != existing) {
                throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: ".concat(objectType));
            }
        } else {
            parsers.put(objectType, parser);
        }
        this.registry.set(new RegistrySnapshot(builder));
    }

    public final synchronized void registerPrimitiveSerializer(PrimitiveSerializerEntry serializer) throws GeneralSecurityException {
        MultiHolder builder = new MultiHolder(this.registry.get());
        Class cls = serializer.objectClass;
        // Primitive serializers use the quaternary map, keyed by class.
        HashMap serializers = (HashMap) builder.quaternary;
        if (serializers.containsKey(cls)) {
            PrimitiveSerializerEntry existing = (PrimitiveSerializerEntry) serializers.get(cls);
            // The same rule as for parsers applies: a repeat registration must be the identical
            // instance.
            if (!existing.equals(serializer) || serializer != existing) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: " + String.valueOf(cls));
            }
        } else {
            serializers.put(cls, serializer);
        }
        this.registry.set(new RegistrySnapshot(builder));
    }

    public final synchronized void registerSerializer(SerializerEntry serializer) throws GeneralSecurityException {
        MultiHolder builder = new MultiHolder(this.registry.get());
        Class cls = serializer.objectClass;
        // Serializers use the secondary map, keyed by class. A different instance for a class
        // already present throws GeneralSecurityException.
        HashMap serializers = (HashMap) builder.secondary;
        if (serializers.containsKey(cls)) {
            SerializerEntry existing = (SerializerEntry) serializers.get(cls);
            if (!existing.equals(serializer) || serializer != existing) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: " + String.valueOf(cls));
            }
        } else {
            serializers.put(cls, serializer);
        }
        this.registry.set(new RegistrySnapshot(builder));
    }
}
