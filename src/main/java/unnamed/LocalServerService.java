package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that AppRuntime stops along with its file server; it binds nothing.
 */
public final class LocalServerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
