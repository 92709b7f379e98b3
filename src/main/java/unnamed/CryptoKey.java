package unnamed;

public interface CryptoKey {
}
