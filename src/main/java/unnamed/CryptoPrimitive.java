package unnamed;

public interface CryptoPrimitive {
}
