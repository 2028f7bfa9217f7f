/*
 * Detects debugging and hooking, emulator and root signals, and caches each result as "1" or "0"
 * in the app's private SharedPreferences file named by ValmeNex.getInstance().getPName(). Each
 * public check reads its key (isHooked, isEmulator or isRoot) and recomputes only when
 * forceRefresh is set or the stored string passes AlarmScheduler.isNullOrEmpty. After any
 * recompute it writes the result, and it always returns a fresh read of that key. Probes combine
 * file-existence tests, Build fields and shell commands run through runShell, which turns any
 * failure into "" so that a failed probe counts as no finding. In isHooked and isRooted the first
 * positive signal skips the remaining probes.
 */
package com.valmenex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Cached integrity checks for hook, emulator and root indicators.
 */
public abstract class DeviceIntegrity
{
    /** Hooking frameworks and injectors we look for in the app process's memory map. */
    private static final String[] HOOK_KEYWORDS = {
            "xposed", "substrate", "frida", "magisk", "riru", "lsposed",
    };

    /** Superuser binaries commonly present on rooted devices. */
    private static final String[] ROOT_BINARIES = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/bin/.ext/.su", "/system/usr/we-need-root/su",
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk",
            "/system/xbin/daemonsu", "/su/bin/su",
    };

    /**
     * Returns the cached <b>hooking</b> flag ("1" when a debugger, Frida, a hooking
     * framework or enabled developer options is found). It is recomputed and stored
     * in {@link SharedPreferences} when {@code forceRefresh} is set or the cached
     * value needs a refresh.
     */
    public static String isHooked(Context context, boolean forceRefresh)
    {
        SharedPreferences pref = context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
        // A missing key reads as "", which counts as not yet computed and triggers a recompute.
        String value = pref.getString("isHooked", "");
        if (forceRefresh || AlarmScheduler.isNullOrEmpty(value)) {
            boolean hooked;
            // An attached debugger, or one being waited for, marks the process hooked without
            // running any file or shell probe.
            if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                hooked = true;
            } else {
                hooked = hasHookArtifact(context);
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the read on the return line already sees the new value.
            context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE)
                    .edit().putString("isHooked", hooked ? "1" : "0").apply();
        }
        // Returns "1" or "0" after a recompute, otherwise whatever string was cached before.
        return context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("isHooked", "");
    }

    /** Checks Frida and process-map artifacts and enabled developer mode. */
    private static boolean hasHookArtifact(Context context)
    {
        // Frida probes run first; a hit skips the memory-map scan and the settings read.
        if (frida()) {
            return true;
        }
        // A failed command returns "", which counts as no finding. The map is named by the app's
        // pid, as /proc/self in the shell would be the shell's own.
        String maps = runShell(new String[]{"sh", "-c", "cat /proc/" + android.os.Process.myPid() + "/maps"});
        if (!TextUtils.isEmpty(maps)) {
            // Folding with Locale.US lets a map entry such as "LSPosed" or "libFrida" match the
            // lowercase keywords whatever the device locale.
            String lower = maps.toLowerCase(Locale.US);
            for (String kw : HOOK_KEYWORDS) {
                if (lower.contains(kw)) {
                    return true;
                }
            }
        }
        try {
            // Last fallback: enabled developer options alone count as hooked, and a missing
            // setting defaults to 0, which counts as not hooked.
            return Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
        } catch (Throwable ignored) {
            // Any exception while reading the setting counts as not hooked.
            return false;
        }
    }

    /** Looks for Frida server binaries, running processes and mapped libraries. */
    private static boolean frida()
    {
        // One existing path is enough, since the loop returns on the first hit.
        for (String path : new String[]{
                "/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server",
                "/system/bin/frida-server", "/system/xbin/frida-server",
        }) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // grep prints only matching lines, so non-empty output means a match; a failing shell also
        // returns "" and counts as no match.
        return !TextUtils.isEmpty(runShell(new String[]{"sh", "-c", "ps -A | grep -i frida"}))
                || !TextUtils.isEmpty(runShell(new String[]{"sh", "-c", "cat /proc/" + android.os.Process.myPid() + "/maps | grep -i frida"}));
    }

    /**
     * Returns the cached <b>emulator</b> indicator (emulator -> "1"), computed from
     * {@link Build} values and QEMU/goldfish artifacts.
     */
    public static String isEmulator(Context context, boolean forceRefresh)
    {
        SharedPreferences pref = context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
        String value = pref.getString("isEmulator", "");
        // Same cache rule as isHooked: the value is recomputed only when forced or when nothing
        // usable is stored.
        if (forceRefresh || AlarmScheduler.isNullOrEmpty(value)) {
            boolean computed;
            String fp = Build.FINGERPRINT;
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String device = Build.DEVICE;
            String product = Build.PRODUCT;
            String manufacturer = Build.MANUFACTURER;

            // Any single Build match sets buildSignal, for example a FINGERPRINT starting with
            // "generic". The MODEL and PRODUCT tests are case-sensitive, while the fingerprint
            // "vbox" test and the manufacturer test are lowercased first.
            boolean buildSignal =
                    (fp != null && (fp.startsWith("generic") || fp.toLowerCase(Locale.US).contains("vbox")))
                            || (model != null && (model.contains("google_sdk")
                            || model.contains("Emulator")
                            || model.contains("Android SDK built for x86")))
                            || (manufacturer != null && manufacturer.toLowerCase(Locale.US).contains("genymotion"))
                            || (brand != null && brand.startsWith("generic") && device != null && device.startsWith("generic"))
                            || (product != null && (product.contains("sdk")
                            || product.contains("emulator")
                            || product.contains("simulator")));

            // QEMU artifacts are probed even when buildSignal is already true; the file, socket
            // and hardware/product groups below run only until one of them hits.
            boolean qemuArtifact = false;
            for (String ff : new String[]{
                    "/system/lib/libc_malloc_debug_qemu.so",
                    "/sys/qemu_trace",
                    "/system/bin/qemu-props",
            }) {
                if (new File(ff).exists()) {
                    qemuArtifact = true;
                    break;
                }
            }
            if (!qemuArtifact) {
                for (String sock : new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"}) {
                    if (new File(sock).exists()) {
                        qemuArtifact = true;
                        break;
                    }
                }
            }

            if (!qemuArtifact) {
                String hardware = Build.HARDWARE;
                if (hardware != null) {
                    String hw = hardware.toLowerCase(Locale.US);
                    if (hw.contains("goldfish") || hw.contains("ranchu") || hw.contains("vbox86")) {
                        qemuArtifact = true;
                    }
                }
                if (!qemuArtifact) {
                    // A null PRODUCT becomes "", so neither contains() test can match; lowercasing
                    // here also catches "SDK", which the case-sensitive test in buildSignal
                    // misses.
                    String prod = product != null ? product.toLowerCase(Locale.US) : "";
                    if (prod.contains("sdk") || prod.contains("emulator")) {
                        qemuArtifact = true;
                    }
                }
            }

            // Either source alone marks the device as an emulator.
            computed = buildSignal || qemuArtifact;
            new PrefsEditor(context).put("isEmulator", computed ? "1" : "0");
        }
        return context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("isEmulator", "");
    }

    /**
     * Returns the cached <b>root</b> flag (root present -> "1"), derived from local
     * signals:
     *
     * <ul>
     *   <li>{@code test-keys} build tags</li>
     *   <li>{@link #ROOT_BINARIES superuser binaries}</li>
     *   <li>Magisk paths</li>
     *   <li>A root-capable shell: {@code which su} resolves <em>or</em>
     *       {@code id} reports uid=0</li>
     *   <li>{@code ro.debuggable=1} or {@code ro.secure=0}</li>
     *   <li>{@code /} or {@code /system} mounted read-write</li>
     * </ul>
     */
    public static String isRooted(Context context, boolean forceRefresh)
    {
        SharedPreferences pref = context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
        String value = pref.getString("isRoot", "");
        // Same cache rule as the other checks, under the key "isRoot".
        if (forceRefresh || AlarmScheduler.isNullOrEmpty(value)) {
            boolean rooted = false;
            String tags = Build.TAGS;
            // A Build.TAGS value such as "release-keys,test-keys" contains "test-keys" and marks
            // the device as rooted at once.
            if (tags != null && tags.contains("test-keys")) {
                rooted = true;
            }
            if (!rooted) {
                for (String path : ROOT_BINARIES) {
                    if (new File(path).exists()) {
                        rooted = true;
                        break;
                    }
                }
            }
            if (!rooted) {
                for (String magisk : new String[]{
                        "/sbin/magisk", "/sbin/.magisk", "/cache/magisk.log",
                        "/data/adb/magisk", "/data/adb/magisk.img", "/init.magisk.rc",
                }) {
                    if (new File(magisk).exists()) {
                        rooted = true;
                        break;
                    }
                }
            }
            if (!rooted) {
                // which prints a path only when su is on the shell's PATH, so any output counts.
                // Otherwise, id output containing "uid=0" means the shell itself runs as root.
                if (runShell(new String[]{"sh", "-c", "which su"}).length() > 0) {
                    rooted = true;
                } else {
                    String id = runShell(new String[]{"sh", "-c", "id"});
                    if (id.toLowerCase(Locale.US).contains("uid=0")) {
                        rooted = true;
                    }
                }
            }
            if (!rooted) {
                // trim() is needed because runShell appends '\n' to every line, so "1\n" must
                // become "1" before the equality test.
                String debuggable = runShell(new String[]{"sh", "-c", "getprop ro.debuggable"}).trim();
                String secure = runShell(new String[]{"sh", "-c", "getprop ro.secure"}).trim();
                // Either property alone counts: ro.debuggable=1 or ro.secure=0.
                if ("1".equals(debuggable) || "0".equals(secure)) {
                    rooted = true;
                }
            }
            if (!rooted) {
                // Treat / or /system mounted read-write as a root indicator.
                String mounts = runShell(new String[]{"sh", "-c", "mount"});
                if (!TextUtils.isEmpty(mounts)) {
                    // Each mount line is tested on its own. For example, "/dev/block/dm-0 /system
                    // ext4 rw,seclabel 0 0" contains both " /system " and " rw,", which sets
                    // rooted.
                    for (String line : mounts.split("\n")) {
                        String l = line.toLowerCase(Locale.US);
                        if ((l.contains(" /system ") && l.contains(" rw,"))
                                || (l.contains(" / ") && l.contains(" rw,"))) {
                            rooted = true;
                            break;
                        }
                    }
                }
            }
            // Stores "1" or "0" under "isRoot"; the return line then reads that key back.
            new PrefsEditor(context).put("isRoot", rooted ? "1" : "0");
        }
        return context.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE).getString("isRoot", "");
    }

    /** Runs a shell command and returns its stdout, or an empty string on failure. */
    public static String runShell(String[] command)
    {
        // Collects standard output only; standard error is never read.
        StringBuilder buf = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets '\n' appended, so any output at all gives a non-empty string;
                // for example, the single line "uid=0(root)" becomes "uid=0(root)\n".
                buf.append(line).append('\n');
            }
            reader.close();
            // The process is destroyed only after its output has been read to the end.
            process.destroy();
        } catch (Throwable ignored) {
            // Any Throwable, from exec or from reading, returns "" and drops partial output;
            // callers treat "" as no finding.
            return "";
        }
        return buf.toString();
    }
}
