package unnamed;

/**
 * Stand-in for the mobile ads SDK wiring, which is not rebuilt here: the child-directed settings.
 */
public enum ChildDirectedTreatment {
    DEFAULT
}
