package unnamed;

public abstract class BaseStatus {
}
