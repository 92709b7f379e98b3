/*
 * Builds, once at class initialization, the descriptor, key manager and primitive-construction
 * spec for the envelope AEAD key type.
 */
package unnamed;

public abstract class KeyTypeRegistry {

    public static final KeyTypeDescriptor kmsEnvelopeKeyType;
    public static final EnvelopeKeyManager keyManager;
    public static final PrimitiveConstructorSpec keyTypeRegistration;

    static {
        // Runs before any field below is created, so the crypto registry is initialized first.
        CryptoRegistry.ensureInitialized();

        kmsEnvelopeKeyType = new KeyTypeDescriptor("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", EnvelopeAead.class, KeyMaterialKind.SYMMETRIC);
        keyManager = new EnvelopeKeyManager();

        Class<EnvelopeKey> keyProtoClass = EnvelopeKey.class;
        Class<EnvelopeAead> actualClass = EnvelopeAead.class;
        DispatchFunction converter = new DispatchFunction((byte) 7);
        keyTypeRegistration = new PrimitiveConstructorSpec(keyProtoClass, actualClass, converter);
    }
}
