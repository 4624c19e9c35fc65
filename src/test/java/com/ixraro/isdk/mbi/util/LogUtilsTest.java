package com.ixraro.isdk.mbi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MBIServiceManager.start(context);
    }

    private static List<String> fields(String line) {
        return Arrays.asList(line.split("\u0001", -1));
    }

    @Test
    public void activeRecordHasCommonPartFromDevice() {
        List<String> header = fields(LogUtils.getActiveFirstLine());
        assertEquals(List.of("time", "appkey", "uuid", "gamechannel", "gameverion", "operators", "system", "device", "resolution",
                "network", "isjailbreak", "code", "version", "ip"), header);
        List<String> record = fields(LogUtils.getActiveContent(context));
        assertEquals(header.indexOf("code"), record.indexOf("1001"));
        assertEquals(15, record.size());
        assertTrue(record.get(0), record.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("ISDK-APP-KEY", record.get(1));
        assertEquals("mch4001", record.get(3));
        assertEquals("-1", record.get(5));
        assertEquals(Build.VERSION.RELEASE, record.get(6));
        assertEquals(Build.PRODUCT + " " + Build.MODEL, record.get(7));
        String[] size = record.get(8).split("\\*");
        assertTrue(record.get(8), Integer.parseInt(size[0]) <= Integer.parseInt(size[1]));
        assertEquals(List.of("1001", "v1.74"), record.subList(11, 13));
        assertEquals(java.util.TimeZone.getDefault().getID(), record.get(14));

        List<String> start = fields(LogUtils.getSDKStartContent(context));
        assertEquals("1003", start.get(11));
        assertTrue(Long.parseLong(start.get(15)) > 0);
    }

    @Test
    public void adwordsReferrerTagsAreParsed() throws Exception {
        List<String> record = fields(LogUtils.getAdwordsContent(context, "net=SRC&cid=12&Ag=a%20b&kw=&OTH=x"));
        assertEquals(List.of("1000", "v1.74"), record.subList(11, 13));
        assertEquals(List.of("search", "12", "a b", "-1", "-1", "-1", "x"), record.subList(14, 21));

        assertEquals("-1", fields(LogUtils.getAdwordsContent(context, "net=tv")).get(14));
        assertEquals(List.of("search", "7"), fields(LogUtils.getAdwordsContent(context, "net=src&&broken&cid=7")).subList(14, 16));
    }

    @Test
    public void linesGoToNewFilesInMemoryWhenNoSdCard() throws Exception {
        File file = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "active.log");
        file.delete();
        assertTrue(LogUtils.printLogLine(context, "first", "active.log"));
        assertFalse(LogUtils.printLogLine(context, "second", "active.log"));
        assertEquals("first", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        assertTrue(LogUtils.printLogContent(context, "rewritten", "active.log"));
        assertEquals("rewritten", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sdCardIsUsedWhenMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(LogUtils.printLogContent(context, "content", "content.log"));
        File file = new File(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, "content.log");
        assertTrue(file.getPath(), file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertEquals("content", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
