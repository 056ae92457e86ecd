/*
 * Drives MainActivity under Robolectric and checks it only through side effects: log lines under
 * the CrashReport, Unity and MainActivity.TAG tags, and return values after the package and
 * storage shadows are set.
 */
package com.daltatra.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() takes the activity through create, start, resume and visible, and JUnit builds a new
	 * test instance per test, so no state is shared.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private List<String> logs(String tag){
		// Runs queued main-looper work first, so anything the activity posts to its handler has
		// logged before the read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> res = new ArrayList<>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)){
			res.add(item.msg);
		}
		return res;
	}

	@Test
	public void launches(){
		assertSame(activity, MainActivity.shared);
		assertEquals(List.of("set up for com.daltatra.cm"), logs("CrashReport"));
		assertTrue(logs(MainActivity.TAG).get(0).startsWith("MemorySize: "));
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void keyHashIsBase64OfFirstSignaturesSha1(){
		// Two signatures are installed, but only the first should feed the hash, so the second
		// shows that it is ignored.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.daltatra.cm").signatures =
				new Signature[]{new Signature("616263"), new Signature("78797a")};
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", activity.GetKeyHash());
		assertTrue(logs(MainActivity.TAG).contains("KeyHash: qZk+NkcGgWq6PiVxeFDCbJzQ2J0="));
	}

	@Test
	public void keyHashIsEmptyWithoutSignature(){
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.daltatra.cm").signatures = new Signature[0];
		assertEquals("", activity.GetKeyHash());
	}

	@Test
	public void availableInternalMemorySizeIsAvailableBlocksTimesBlockSize(){
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 1500, 1000);
		// ShadowStatFs reports 4096-byte blocks, so 1000 available blocks give 1000 × 4096 =
		// 4096000; the 2000 total and 1500 free counts must not enter the result.
		assertEquals(4096000L, activity.GetAvailableInternalMemorySize());
	}

	@Test
	public void netStatusIsMinusFiveWhenConnected(){
		activity.GetNetStatus();
		// Robolectric's default connectivity has a connected active network, so -5 is expected.
		assertEquals(List.of("SDK._NetStatus(-5)"), logs("Unity"));
	}

	@Test
	public void netStatusIsMinusSixWithoutConnectedNetwork(){
		ConnectivityManager connector = activity.getSystemService(ConnectivityManager.class);
		for(NetworkInfo info : connector.getAllNetworkInfo()){
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		activity.GetNetStatus();
		assertEquals(List.of("SDK._NetStatus(-6)"), logs("Unity"));
	}

	@Test
	public void handlerPassesOnlyKnownCodes(){
		activity.mHandler.sendEmptyMessage(-2);
		activity.mHandler.sendEmptyMessage(-3);
		activity.mHandler.sendEmptyMessage(-4);
		// -3 is sent but is missing from the expected log, so the handler drops codes it does not
		// know.
		assertEquals(List.of("SDK._NetStatus(-2)", "SDK._NetStatus(-4)"), logs("Unity"));
	}
}
