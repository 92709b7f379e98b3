package unnamed;

import android.content.Context;

/**
 * Stand-in for the credentials library's provider lookup: no provider is installed here.
 */
public final class CredentialProviderFactory {
    public final Context context;
    public final byte kind;

    public CredentialProviderFactory(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    public static CredentialProvider findProvider(CredentialProviderFactory factory, CredentialRequest request) {
        return null;
    }
}
