/*
 * Class loading builds a marker stack frame named after DebugCoroutine and looks up two canonical
 * class names. A lookup that throws is wrapped in FailureWrapper, detected through
 * NullabilityChecker.exceptionOrNull and replaced by a fixed Kotlin coroutine class name. The
 * results stay in locals of the static initializer.
 */
package unnamed;

public abstract class CoroutineStackTraceHelper {
    /**
     * Also used as the stack index of the current frame.
     */
    public static final int DEFAULT_FLAG = 0;

    // builds the artificial boundary frame and resolves the class names used for stack trace recovery
    static {
        Throwable exception = new Exception();
        String simpleName = DebugCoroutine.class.getSimpleName();
        // Index 0 is this initializer's own frame, which supplies the file name and line for the
        // marker element.
        StackTraceElement element = exception.getStackTrace()[DEFAULT_FLAG];
        String content = "_COROUTINE.".concat(simpleName);
        new StackTraceElement(content, "_", element.getFileName(), element.getLineNumber());
        Object objCanonicalName;
        try {
            objCanonicalName = CoroutineMarker.class.getCanonicalName();
        } catch (Throwable th) {
            objCanonicalName = new FailureWrapper(th);
        }
        Object objStr = objCanonicalName;

        if (NullabilityChecker.exceptionOrNull(objCanonicalName) != null) {
            objStr = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }

        Object objCanonicalNameClass;
        try {
            objCanonicalNameClass = CoroutineStackTraceHelper.class.getCanonicalName();
        } catch (Throwable th2) {
            objCanonicalNameClass = new FailureWrapper(th2);
        }

        if (NullabilityChecker.exceptionOrNull(objCanonicalNameClass) != null) {
            objCanonicalNameClass = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
    }
}
