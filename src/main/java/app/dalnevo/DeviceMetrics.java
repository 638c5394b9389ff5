/*
 * Collects device and process metrics through static helpers that read Linux files under /proc and
 * /sys, the network interfaces, the debug memory API and the default display. Most helpers catch
 * their errors and fall back to 0 or an empty string. cpuUsage combines totalCpuTime and
 * processCpuTime around a five-second sleep, and totalCpuTime also refreshes the shared cpuStats
 * field on each call. macAddress relies on localIpAddress to choose the interface.
 */
package app.dalnevo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceMetrics {

    // Accepts entries named "cpu" followed only by digits.
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // For example "cpu0" and "cpu12" pass, while "cpufreq" and "cpuidle" fail on their
            // first non-digit; the bare name "cpu" also passes because the loop has nothing to
            // check.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Holds the counters from the most recent totalCpuTime call and is overwritten by each call,
     * with no synchronization.
     */
    static CpuStats cpuStats = new CpuStats();

    // Sum of utime, stime, cutime and cstime of this process from /proc/<pid>/stat.
    public static long processCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid()
                            + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // Splitting on single spaces makes index 13 the 14th field; the sum is in clock ticks,
            // the same unit as totalCpuTime.
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        long totalCpu = Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        return totalCpu;
    }

    /**
     * Reads cpu0's maximum frequency when param is 1 and its minimum for any other value, in kHz
     * as the kernel reports it; returns 0 when the file is missing, empty or not a number.
     */
    public static long cpuFreq(int param) {
        long cpuFre = 0;
        try {
            BufferedReader reader;
            if (param == 1) {
                reader = new BufferedReader(
                        new FileReader(
                                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            } else {
                reader = new BufferedReader(
                        new FileReader(
                                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            }
            String line = reader.readLine();
            reader.close();
            if (line != null) {
                cpuFre = Long.parseLong(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuFre;
    }

    // Share of total CPU time used by this process over a 5 second window, in percent.
    public static String cpuUsage() {
        float totalBefore = totalCpuTime();
        float processBefore = processCpuTime();

        try {
            // Blocks the calling thread for five seconds; an interrupt ends the sleep early and is
            // ignored, which shortens the measuring window.
            Thread.sleep(5000);
        } catch (
                Exception e
        ) {
        }

        float totalAfterwards = totalCpuTime();
        float processAfterwards = processCpuTime();

        // Both deltas are in clock ticks, so 50 process ticks out of 1000 total gives 100 * 50 /
        // 1000 = 5.0, returned as "5.0" through string concatenation.
        return 100 * (processAfterwards - processBefore) / (totalAfterwards - totalBefore) + "";
    }

    /**
     * Returns the first non-loopback address whose text has no colon, i.e. the first IPv4 address,
     * walking interfaces in enumeration order; null when none exists. Resetting to null on
     * rejection keeps a rejected last address from ending the outer loop.
     */
    private static InetAddress localIpAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> networks = NetworkInterface
                    .getNetworkInterfaces(); networks.hasMoreElements(); ) {
                NetworkInterface networkInterface = networks.nextElement();
                for (Enumeration<InetAddress> address = networkInterface
                        .getInetAddresses(); address.hasMoreElements(); ) {
                    inetAddress = address.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        inetAddress = null;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        return inetAddress;
    }

    public static String macAddress() {
        String macAddress = "";
        try {
            NetworkInterface networkInterface = NetworkInterface
                    .getByInetAddress(localIpAddress());
            byte[] mMac = networkInterface.getHardwareAddress();
            if (mMac != null) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mMac.length; i++) {
                    if (i != 0) {
                        sb.append(':');
                    }
                    String s = Integer.toHexString(mMac[i] & 0xFF);
                    // Pads single hex digits with a zero, since 0 + s concatenates, so byte 0x0A
                    // gives "a" then "0a"; the joined result is upper-cased, e.g.
                    // "0A:1B:2C:3D:4E:5F".
                    sb.append(s.length() == 1 ? 0 + s : s);
                }
                macAddress = sb.toString().toUpperCase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macAddress;
    }

    /**
     * Sums six Debug.MemoryInfo counters for the current process, each in kilobytes;
     * getTotalSwappablePss needs API 19, which the annotation marks.
     */
    @TargetApi(19)
    public static int memoryUsage() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        int memorySize = info.getTotalPrivateClean() + info.getTotalPrivateDirty() + info.getTotalPss() + info.getTotalSharedClean() + info.getTotalSharedDirty() + info.getTotalSwappablePss();
        return memorySize;
    }

    public static int cpuCoreCount() {
        int cores = 0;
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(cpuDirFilter);
            // When the directory cannot be listed, listFiles returns null, the length access
            // throws NullPointerException, and the catch leaves the count at 0.
            cores = files.length;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cores;
    }

    public static String screenResolution(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Width and height are joined with an asterisk, e.g. 1080 and 2340 give "1080*2340".
        String info = display.getWidth() + "*" + display.getHeight();

        return info;
    }

    // Total CPU time from the first line of /proc/stat.
    public static long totalCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // The first line begins "cpu" followed by two spaces, so the split leaves an empty
            // element at index 1 and the user time at index 2; only the seven fields from user to
            // softirq are counted.
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        cpuStats.user = Long.parseLong(cpuInfos[2]);
        cpuStats.nice = Long.parseLong(cpuInfos[3]);
        cpuStats.system = Long.parseLong(cpuInfos[4]);
        cpuStats.idle = Long.parseLong(cpuInfos[5]);
        cpuStats.iowait = Long.parseLong(cpuInfos[6]);
        cpuStats.irq = Long.parseLong(cpuInfos[7]);
        cpuStats.softirq = Long.parseLong(cpuInfos[8]);
        return cpuStats.total();
    }

    public static String totalMemory(Context context) {
        long memsize = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String[] arrayOfString = br.readLine().split("\\s+");
            // The first line of /proc/meminfo is MemTotal in kB, so index 1 is the number and
            // multiplying by 1024 gives bytes, e.g. 3901236 kB becomes 3994865664 bytes; if
            // reading fails, memsize stays 0.
            memsize = Integer.valueOf(arrayOfString[1]).intValue() * 1024l;
            br.close();
        } catch (IOException ex) {
        }
        // formatFileSize turns the byte count into a short human-readable size string for the
        // given context.
        String mem = Formatter.formatFileSize(context, memsize);

        return mem;
    }

    /**
     * Mutable holder for the seven /proc/stat counters read by totalCpuTime; total() adds them up
     * in clock ticks.
     */
    static class CpuStats {
        public long user;
        public long nice;
        public long system;
        public long idle;
        public long iowait;
        public long irq;
        public long softirq;

        public long total() {
            return user + nice + system + idle + iowait + irq + softirq;
        }
    }
}
