package unnamed;

public interface ApiKey {
}
