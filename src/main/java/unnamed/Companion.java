package unnamed;

public final class Companion {
}
