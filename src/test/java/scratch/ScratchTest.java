package scratch;
import android.content.res.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test public void t() throws Exception {
        AssetManager am = new AssetManager();
        am.addAssetPath("/tmp/promo/promo.apk");
        Resources app = RuntimeEnvironment.getApplication().getResources();
        Resources r = new Resources(am, app.getDisplayMetrics(), app.getConfiguration());
        int id = r.getIdentifier("tag","string","com.x.promo");
        System.out.println("ID=" + Integer.toHexString(id) + " STR=" + r.getString(id) + java.util.Arrays.toString(r.getStringArray(0x7f030000)));
        TypedArray ta = r.obtainTypedArray(0x7f030002);
        System.out.println("TA=" + ta.length() + " " + Integer.toHexString(ta.getResourceId(0,0)) + " " + r.getResourceTypeName(0x7f020000));
    }
}
