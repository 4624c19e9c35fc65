/*
 * Builds analytics records as single strings whose fields are separated by the 0x01 character, and
 * writes such strings to files in a game log directory. Each content builder starts with a
 * formatted timestamp and adds the shared device block from getCommonContent. It then adds an
 * event code, a fixed version literal, the local IP and event-specific fields; the FirstLine
 * builders return matching header rows built on getCommonFirstLine. printLogLine and
 * printLogContent pick the SD directory when SDCardUtils reports it available and the
 * internal-memory directory otherwise, create the directories when the target one is missing, and
 * hand off to writeLogLine or writeLogContent. All state is static: the separator constant and one
 * shared MBILog instance.
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.log.MBILog;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static and is called through the class; nothing is kept per call apart from the
 * shared logger.
 */
public class LogUtils {

    /**
     * Field delimiter for every header and record. Values are appended without escaping, so a 0x01
     * inside a caller-supplied value such as a message, or a decoded %01 in a referrer, would read
     * as an extra field boundary.
     */
    private static final char SEPARATOR = (char) 0x01;
    /**
     * Shared logger for write results and errors, used by every static method here.
     */
    private static MBILog log = MBILog.getInstance();

    /**
     * Routes one line to a file named by name. Storage availability is checked on each call, so
     * successive records can land in the SD or the memory directory depending on availability at
     * that moment. The result is false when the chosen base directory constant is empty, when the
     * file already exists, or when writing fails.
     */
    public static boolean printLogLine(Context context, String line,
                                       String name) {
        if (SDCardUtils.isAvailable()) {
            return printLogLineToSD(context, name, line);
        } else {
            return printLogLineToME(context, name, line);
        }
    }

    /**
     * Same routing as printLogLine but ends in writeLogContent, which also writes into a file that
     * already exists. The arguments are passed to the private helpers in the order (name,
     * content).
     */
    public static boolean printLogContent(Context context, String content,
                                          String name) {
        if (SDCardUtils.isAvailable()) {
            return printLogContentToSD(context, name, content);
        } else {
            return printLogContentToME(context, name, content);
        }
    }

    /**
     * The path parameter is the file name inside the log directory, not a full path. When the log
     * directory is missing, createMemoryAndSDCardDir is given both the memory and the SD directory
     * before the write. Its result is not checked here; the write attempt that follows reports any
     * problem through its own false result.
     */
    private static boolean printLogLineToSD(Context appContext, String path,
                                            String line) {
        boolean flag = false;
        // Tests the base directory constant, not the log directory, so an empty base path skips
        // both directory creation and writing and yields false.
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
        } else {
            if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
                flag = writeLogLine(
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, path, line);
            } else {
                FileUtils.createMemoryAndSDCardDir(
                        appContext,
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogLine(
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, path,
                        line);
            }
        }

        return flag;
    }

    /**
     * Same checks and directory creation as printLogLineToSD, ending in writeLogContent. The
     * parameter named line carries the whole content string.
     */
    private static boolean printLogContentToSD(Context appContext, String path,
                                               String line) {
        boolean flag = false;
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
        } else {
            if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
                flag = writeLogContent(
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, path, line);
            } else {
                FileUtils.createMemoryAndSDCardDir(
                        appContext,
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogContent(
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, path,
                        line);
            }
        }

        return flag;
    }

    /**
     * Internal-memory counterpart of printLogLineToSD. It checks MEMORY_DIR instead of SDCARD_DIR
     * and writes under MEMORY_CMBI_GAME_LOG_DIR, yet it still asks for both directories to be
     * created when that one is missing.
     */
    private static boolean printLogLineToME(Context appContext, String path,
                                            String line) {
        boolean flag = false;
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
        } else {
            if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
                flag = writeLogLine(
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, path, line);
            } else {
                FileUtils.createMemoryAndSDCardDir(
                        appContext,
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogLine(
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, path,
                        line);
            }
        }

        return flag;
    }

    /**
     * Internal-memory counterpart of printLogContentToSD, with the same MEMORY_DIR check and the
     * same two-directory creation call.
     */
    private static boolean printLogContentToME(Context appContext, String path,
                                               String line) {
        boolean flag = false;
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
        } else {
            if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
                flag = writeLogContent(
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, path, line);
            } else {
                FileUtils.createMemoryAndSDCardDir(
                        appContext,
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR,
                        MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
                flag = writeLogContent(
                        MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, path,
                        line);
            }
        }

        return flag;
    }

    // Writes the line only when the file does not exist yet.
    private static boolean writeLogLine(String logDir, String path, String line) {
        // Stays false when the file already exists, when createNewFile returns false, or when any
        // exception is thrown. A true result therefore means a new file was created and written.
        boolean flag = false;

        try {
            // The name is joined to the directory with the platform separator. A name that itself
            // contains separators points into a subdirectory that nothing here creates.
            File file = new File(logDir + File.separator + path);

            if (!file.exists()) {
                // createNewFile returns false if the file appeared between the exists check and
                // this call, and that case takes the failure branch.
                boolean created = file.createNewFile();
                if (created) {
                    FileUtils.write(file, line);

                    log.d("write line success:" + line);
                    flag = true;
                } else {
                    log.d("write line failure:" + line);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from a missing directory or one thrown by
            // FileUtils.write, is logged and becomes a false result instead of propagating to the
            // caller.
            log.e(e);
        }

        return flag;
    }

    private static boolean writeLogContent(String logDir, String path,
                                           String content) {
        // Unlike writeLogLine, an existing file is written as well. The result is false only when
        // createNewFile returns false or an exception is thrown.
        boolean flag = false;

        try {
            File file = new File(logDir + File.separator + path);
            if (!file.exists()) {
                boolean created = file.createNewFile();
                if (created) {
                    FileUtils.write(file, content);

                    log.d("write line success:" + content);
                    flag = true;
                } else {
                    log.d("write line failure:" + content);
                }
            } else {
                // Reuses FileUtils.write on the existing file; whether that replaces or extends
                // its content is decided by FileUtils.write.
                FileUtils.write(file, content);

                flag = true;

                log.d("write content success:" + content);
            }
        } catch (Exception e) {
            log.e(e);
        }

        return flag;
    }

    /**
     * @category \u516c\u5171\u8bb0\u5f55\u9879\u6807\u9898
     */
    private static String getCommonFirstLine() {
        // Header of the eleven shared columns, in the same order as the caller's timestamp
        // followed by the ten values from getCommonContent. It ends without a trailing separator,
        // so the event-specific builders add one before their own columns.
        StringBuffer sb = new StringBuffer();
        sb.append("time").append(SEPARATOR).append("appkey")
                .append(SEPARATOR).append("uuid")
                .append(SEPARATOR).append("gamechannel").append(SEPARATOR)
                .append("gameverion").append(SEPARATOR);
        sb.append("operators").append(SEPARATOR)
                .append("system").append(SEPARATOR)
                .append("device").append(SEPARATOR)
                .append("resolution").append(SEPARATOR);
        sb.append("network").append(SEPARATOR)
                .append("isjailbreak").toString();
        return sb.toString();
    }

    /**
     * @category \u516c\u5171\u8bb0\u5f55\u9879\u5185\u5bb9
     */
    private static String getCommonContent(Context context) {
        // Returns the ten shared values, each preceded by SEPARATOR, so the result is meant to
        // follow a timestamp directly. The value -1 is the placeholder written for fields that
        // come back empty.
        String str = "-1";
        // uuid and game_channel are appended as returned, without the -1 fallback applied to the
        // fields below; a null would appear as the text null through StringBuilder.append.
        String uuid = SystemUtils.getDeviceId(context);
        String game_channel = AppInfoUtil.getMediaChannelID();
        String game_verion = SystemUtils.getAppVersionName(context);
        // TextUtils.isEmpty is already true for null, so this test reduces to non-empty. The same
        // pattern repeats for each field below.
        game_verion = !TextUtils.isEmpty(game_verion) && game_verion != null ? game_verion : str;
        // Operators is never looked up and is always written as -1.
        String operators = str;
        String system = SystemUtils.getSystemVersion();
        system = !TextUtils.isEmpty(system) && system != null ? system : str;
        // Product and model are joined with one space; for example, product abc and model X1 give
        // abc X1.
        String device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        device = !TextUtils.isEmpty(device) && device != null ? device : str;
        // Screen size is read through MBIServiceManager.getContext() rather than the context
        // parameter.
        int height = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());
        int width = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());
        // Puts the short side first so the value does not depend on orientation. For example, a
        // screen 1920 wide and 1080 high becomes 1080*1920, the same as in portrait.
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
        String resolution = width + "*" + height;
        resolution = !TextUtils.isEmpty(resolution) && resolution != null ? resolution : str;
        // The network type string from NetWorkUtils.getNetType gets the same -1 fallback when
        // empty.
        String network = NetWorkUtils.getNetType(context);
        network = !TextUtils.isEmpty(network) && network != null ? network : str;
        // Written as 1 when getRootAhth returns true and 0 otherwise, so this field is never -1.
        int jailbreak = SystemUtils.getRootAhth() ? 1 : 0; //\u662f\u5426\u8d8a\u72f1 1-\u662f 0-\u5426
        StringBuilder sb = new StringBuilder();
        // Starts with SEPARATOR, so callers prepend only the timestamp and no delimiter of their
        // own.
        sb.append(SEPARATOR).append(MBIConstant.APP_KEY).append(SEPARATOR).append(uuid)
                .append(SEPARATOR).append(game_channel).append(SEPARATOR)
                .append(game_verion).append(SEPARATOR).append(operators).append(SEPARATOR)
                .append(system).append(SEPARATOR).append(device).append(SEPARATOR)
                .append(resolution).append(SEPARATOR).append(network)
                .append(SEPARATOR).append(jailbreak);
        return sb.toString();
    }

    /**
     * @category \u6fc0\u6d3b\u8bb0\u5f55\u9879
     */
    public static String getActiveFirstLine() {
        // Adds code, version and ip after the shared header columns.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version").append(SEPARATOR)
                .append("ip");
        return sb.toString();
    }

    /**
     * @category \u6fc0\u6d3b\u8bb0\u5f55\u9879\u5185\u5bb9
     */
    public static String getActiveContent(Context context) {
        // Formatted with a 24-hour pattern down to the second; the fallback below turns an empty
        // result into -1.
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Record order: time, the shared block, event code 1001, the version literal v1.74, the
        // local IP, then the device time zone.
        sb.append(time)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1001")
                .append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @category SDK\u542f\u52a8\u8bb0\u5f55\u9879
     */
    public static String getSDKStartFirstLine() {
        // Produces exactly the same header text as getActiveFirstLine.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version").append(SEPARATOR)
                .append("ip");
        return sb.toString();
    }

    /**
     * @category SDK\u542f\u52a8\u8bb0\u5f55\u9879\u5185\u5bb9
     */
    public static String getSDKStartContent(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Same layout as the activation record but with code 1003, plus total memory from
        // getMemoryTotalMB as the final field after the time zone.
        sb.append(time)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1003")
                .append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone())
                .append(SEPARATOR)
                .append(SystemUtils.getMemoryTotalMB(context));
        return sb.toString();
    }

    /**
     * @category \u5145\u503c\u8bf7\u6c42\u8bb0\u5f55\u9879
     */
    public static String getRechargeButFirstLine() {
        StringBuffer sb = new StringBuffer();
        // Extends the shared header with code, version, ip, rechargeresult and payamount.
        sb.append(getCommonFirstLine())
                .append(SEPARATOR)
                .append("code")
                .append(SEPARATOR)
                .append("version")
                .append(SEPARATOR)
                .append("ip")
                .append(SEPARATOR)
                .append("rechargeresult")
                .append(SEPARATOR)
                .append("payamount");
        return sb.toString();
    }

    /**
     * @param amount
     *            \u8bf7\u6c42\u91d1\u989d
     * @param uid
     *            \u7528\u6237ID
     * @category \u5145\u503c\u8bf7\u6c42\u8bb0\u5f55\u9879\u5185\u5bb9
     */
    public static String getRechargeButContent(Context context, int result,
                                               float amount, String uid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1004; after the IP come result, amount, uid and the time zone. The float goes
        // through Float.toString, so 6f is written as 6.0 and 0.99f as 0.99.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1004").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(result).append(SEPARATOR)
                .append(amount).append(SEPARATOR).append(uid)
                .append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @category \u9080\u8bf7\u7801\u6fc0\u6d3b\u8bf7\u6c42\u8bb0\u5f55\u9879
     */
    public static String getInvitationButFirstLine() {
        StringBuffer sb = new StringBuffer();
        // Same header columns as the activation header: code, version and ip.
        sb.append(getCommonFirstLine()).append(SEPARATOR)
                .append("code").append(SEPARATOR)
                .append("version").append(SEPARATOR)
                .append("ip");
        return sb.toString();
    }

    /**
     * @param uid \u7528\u6237ID
     * @category \u9080\u8bf7\u7801\u6fc0\u6d3b\u8bf7\u6c42\u8bb0\u5f55\u9879\u5185\u5bb9
     */
    public static String getInvitationButContent(Context context, String uid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1005; uid follows the IP, then the time zone.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1005").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @category \u9080\u8bf7\u7801\u4f7f\u7528\u8bb0\u5f55\u9879
     */
    public static String getInvitationFirstLine() {
        StringBuffer sb = new StringBuffer();
        // Extends the shared header with code, version, ip, invitationid and invitationnum.
        sb.append(getCommonFirstLine()).append(SEPARATOR)
                .append("code").append(SEPARATOR)
                .append("version").append(SEPARATOR)
                .append("ip").append(SEPARATOR)
                .append("invitationid").append(SEPARATOR)
                .append("invitationnum");
        return sb.toString();
    }

    /**
     * @param uid
     *            \u7528\u6237ID
     * @category \u9080\u8bf7\u7801\u4f7f\u7528\u8bb0\u5f55\u9879\u5185\u5bb9
     */
    public static String getInvitationContent(Context context, String reqId,
                                              int num, String uid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1006; after the IP come reqId, the num count as a decimal integer, uid and the time
        // zone.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1006").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(reqId).append(SEPARATOR).append(num)
                .append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @category \u8bb0\u5f55\u52a8\u6001\u5e7f\u544a\u6e20\u9053\u9879
     */
    public static String getAdwordsContent(Context context, String referrer)
            throws UnsupportedEncodingException {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";

        // Parse the referrer query string into upper-cased keys
        Map<String, String> queryPairs = new LinkedHashMap<>();
        // A pair without "=" (such as the empty one from "&&") is skipped. A null referrer throws.
        // An empty value such as "kw=" gives an empty string, which the checks below turn into "-1".
        String[] pairs = referrer.split("&");
        // Keys are upper-cased before they are decoded, so a percent-encoded key such as %6Eet
        // decodes to nET and does not match NET. A repeated key keeps its last value because put
        // replaces. A malformed percent escape makes URLDecoder.decode throw
        // IllegalArgumentException out of this method.
        for (String pair : pairs) {
            // Splits on the first equals sign only, so kw=a=b gives key KW and value a=b.
            int idx = pair.indexOf("=");
            if (idx < 0) {
                continue;
            }
            queryPairs.put(
                    URLDecoder.decode(
                            pair.substring(0, idx).toUpperCase(Locale.ROOT), "UTF-8"),
                    URLDecoder.decode(pair.substring(idx + 1),
                            "UTF-8"));
        }
        String net;
        // The net tag maps four short codes, compared case-insensitively, to names. For example,
        // net=dis gives display, while a missing, empty or unknown value ends as -1.
        String tag_Net = queryPairs.get("NET");
        if (TextUtils.isEmpty(tag_Net)) {
            tag_Net = "-1";
        } else {
            tag_Net = queryPairs.get("NET");
        }
        if (tag_Net.equalsIgnoreCase("src")) {
            net = "search";
        } else if (tag_Net.equalsIgnoreCase("dis")) {
            net = "display";
        } else if (tag_Net.equalsIgnoreCase("ytb")) {
            net = "youtube";
        } else if (tag_Net.equalsIgnoreCase("uni")) {
            net = "universal";
        } else {
            net = "-1";
        }
        String cid;
        // The remaining tags are copied unchanged when present and non-empty, otherwise -1. For
        // example, the referrer net=src&cid=12&kw=red%20shoes yields search, 12, -1, red shoes,
        // -1, -1, -1 for net, cid, ag, kw, pl, int and oth.
        String tag_CID = queryPairs.get("CID");
        if (TextUtils.isEmpty(tag_CID)) {
            cid = "-1";
        } else {
            cid = queryPairs.get("CID");
        }

        String ag;
        String tag_AG = queryPairs.get("AG");
        if (TextUtils.isEmpty(tag_AG)) {
            ag = "-1";
        } else {
            ag = queryPairs.get("AG");
        }
        String kw;
        String tag_KW = queryPairs.get("KW");
        if (TextUtils.isEmpty(tag_KW)) {
            kw = "-1";
        } else {
            kw = queryPairs.get("KW");
        }
        String pl;
        String tag_PL = queryPairs.get("PL");
        if (TextUtils.isEmpty(tag_PL)) {
            pl = "-1";
        } else {
            pl = queryPairs.get("PL");
        }
        String inte;
        String tag_INT = queryPairs.get("INT");
        if (TextUtils.isEmpty(tag_INT)) {
            inte = "-1";
        } else {
            inte = queryPairs.get("INT");
        }
        String oth;
        String tag_OTH = queryPairs.get("OTH");
        if (TextUtils.isEmpty(tag_OTH)) {
            oth = "-1";
        } else {
            oth = queryPairs.get("OTH");
        }
        // Code 1000; after the IP come net, cid, ag, kw, pl, int, oth and the time zone.
        sb.append(time)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1000")
                .append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(net).append(SEPARATOR).append(cid)
                .append(SEPARATOR).append(ag).append(SEPARATOR).append(kw)
                .append(SEPARATOR).append(pl).append(SEPARATOR).append(inte)
                .append(SEPARATOR).append(oth).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());

        return sb.toString();
    }

    /**
     * @category \u83b7\u53d6\u8ba4\u8bc1token\u9879\u5185\u5bb9
     */
    public static String getTokenContent(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1007 with no event-specific fields: the IP is followed directly by the time zone.
        sb.append(time)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1007")
                .append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @param platform
     *            \u7c7b\u578b
     * @param uid
     *            \u7528\u6237id
     * @param isSuccess
     *            \u662f\u5426\u7ed1\u5b9a\u6210\u529f
     * @param oid
     *            \u7b2c\u4e09\u65b9id
     * @param name
     *            \u6635\u79f0
     * @param email
     *            \u90ae\u7bb1
     * @param gender
     *            \u6027\u522b
     * @param agerange
     *            \u5e74\u9f84
     */
    public static String getBindContent(Context context, String platform,
                                        String uid, String isSuccess, String oid, String name,
                                        String email, String gender, String agerange) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1008. After the IP come uid, isSuccess, platform, oid and name, then the time zone,
        // then email, gender and agerange. The time zone therefore sits in the middle here rather
        // than at the end as in most records.
        sb.append(time)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1008")
                .append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(isSuccess).append(SEPARATOR).append(platform)
                .append(SEPARATOR).append(oid).append(SEPARATOR)
                .append(name).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone()).append(SEPARATOR)
                .append(email).append(SEPARATOR).append(gender)
                .append(SEPARATOR).append(agerange);
        return sb.toString();
    }

    /**
     * @param platform
     *            \u7c7b\u578b
     * @param uid
     *            \u7528\u6237id
     * @param isSuccess
     *            \u662f\u5426\u89e3\u7ed1\u6210\u529f
     * @param oid
     *            \u7b2c\u4e09\u65b9id
     */
    public static String getUnBindContent(Context context, String platform,
                                          String uid, String isSuccess, String oid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1009; after the IP come uid, isSuccess, platform, oid and the time zone, the same
        // leading order as the bind record.
        sb.append(time)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1009")
                .append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(isSuccess).append(SEPARATOR).append(platform)
                .append(SEPARATOR).append(oid).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @param platform
     *            \u5207\u6362\u76ee\u6807
     * @param uid
     *            \u7528\u6237id
     * @param isSuccess
     *            \u662f\u5426\u5207\u6362\u6210\u529f
     */
    public static String getSwitchContent(Context context, String platform,
                                          String uid, String isSuccess) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1010; after the IP come uid, then platform, then isSuccess. Platform precedes the
        // result here, the reverse of the bind and unbind records.
        sb.append(time)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append("1010")
                .append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(platform).append(SEPARATOR).append(isSuccess)
                .append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @param event
     *            \u4e8b\u4ef6\u7f16\u53f7
     */
    public static String getGameEventContent(Context context, String event) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // The caller's event string fills the code slot where the other builders put a fixed
        // literal. It is not checked, so a null or empty event is written as given.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append(event).append(SEPARATOR)
                .append("v1.74")
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @param uid
     *            \u7528\u6237id
     * @param bannerId
     *            bannerID
     * @param isForced
     *            \u662f\u5426\u5f3a\u5f39
     * @param canClick
     *            \u662f\u5426\u53ef\u70b9\u51fb
     * @category \u8bbe\u5907\u5f00\u59cbbanner
     */
    public static String getOpenBannerContent(Context context, String platform,
                                              String uid, String bannerId, String isForced, String canClick) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1011; after the IP come uid, bannerId, isForced, canClick and the time zone.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1011").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(bannerId).append(SEPARATOR).append(isForced)
                .append(SEPARATOR).append(canClick).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @param uid
     *            \u7528\u6237id
     * @param bannerId
     *            bannerID
     * @category \u8bbe\u5907\u70b9\u51fb\u4e86banner
     */
    public static String getClickBannerContent(Context context, String platform,
                                               String uid, String bannerId) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1012; after the IP come uid, bannerId and the time zone.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1012").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(bannerId).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @param shareMsg
     *            \u5206\u4eab\u5185\u5bb9
     * @param platform
     *            \u5206\u4eab\u8d44\u6e90\u6765\u6e90
     * @param uid
     *            \u7528\u6237ID
     * @category \u8bb0\u5f55\u6e38\u620f\u5206\u4eab
     */
    public static String getShareContent(Context context, String shareMsg,
                                         String platform, String uid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1013. Platform is written before shareMsg even though the parameters list the
        // message first; uid and the time zone follow.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1013").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(platform).append(SEPARATOR)
                .append(shareMsg).append(SEPARATOR).append(uid)
                .append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @param shareMsg
     *            \u5206\u4eab\u5185\u5bb9
     * @param platform
     *            \u5206\u4eab\u8d44\u6e90\u6765\u6e90
     * @param uid
     *            \u7528\u6237ID
     * @category \u8bb0\u5f55\u6e38\u620f\u5206\u4eab
     */
    public static String getFinishShareContent(Context context, String shareMsg,
                                               String platform, String uid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Same layout as getShareContent with code 1014, so the two records differ only in that
        // code.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1014").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(platform).append(SEPARATOR)
                .append(shareMsg).append(SEPARATOR).append(uid)
                .append(SEPARATOR).append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @category \u8bb0\u5f55\u6c42\u52a9
     */
    public static String getAskHelpContent(Context context, String askMsg,
                                           String platform, String uid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1015; after the IP come askMsg, uid and the time zone.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1015").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(askMsg).append(SEPARATOR)
                .append(uid).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }

    /**
     * @category \u8bb0\u5f55\u56de\u590d\u6c42\u52a9
     */
    public static String getAnswerHelpContent(Context context, String answerMsg,
                                              String platform, String uid, String targetUid) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = !TextUtils.isEmpty(time) && time != null ? time : "-1";
        // Code 1016; after the IP come answerMsg, uid, targetUid and the time zone.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR)
                .append("1016").append(SEPARATOR)
                .append("v1.74").append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR).append(answerMsg).append(SEPARATOR)
                .append(uid).append(SEPARATOR).append(targetUid).append(SEPARATOR)
                .append(SystemUtils.getDeviceTimeZone());
        return sb.toString();
    }
}
