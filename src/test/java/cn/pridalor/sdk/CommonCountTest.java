/*
 * Checks that CommonCount.init passes the activity and the channelId set on it to the statistics
 * object given to SetImpl. With a null object, init must leave the earlier one untouched.
 */
package cn.pridalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonCountTest {
    /** The statistics SDK that CommonCount's caller hands in. */
    static class Count implements ICount {
        /**
         * Records each init call as two entries, activity then app id, so indexes 0 and 1 belong
         * to the first call.
         */
        final List<Object> inits = new ArrayList<>();

        public void init(Activity a, String AppID) {
            inits.add(a);
            inits.add(AppID);
        }

        public void userLogin(String strJson) {
        }

        public void regNewUser(String strJson) {
        }

        public void startPay(String strJson) {
        }

        public void paySuccess(String strPlayerId) {
        }

        public void setEventPoint(String strPonit) {
        }

        public void exitApp() {
        }
    }

    @Test
    public void initHandsTheActivityAndChannelToTheImpl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonCount count = new CommonCount();
        Count impl = new Count();
        count.SetImpl(impl);
        count.channelId = "channel7";
        count.init(activity);
        assertSame(activity, impl.inits.get(0));
        assertEquals("channel7", impl.inits.get(1));
        // With the impl cleared, init must neither throw nor reach the old Count, so the list
        // keeps its two entries.
        count.SetImpl(null);
        count.init(activity);
        assertEquals(2, impl.inits.size());
    }
}
