/*
 * Maps a resource id to a neighbouring resource whose entry name carries the ROM version suffix
 * nearest the version from LogUtils.getMergedRomVersion. Suffixes are _rom plus two digits, or
 * _vos plus one digit on overseas builds. The constructor turns the version into the device's own
 * suffix. getMapId2 reads the suffix of the requested name and asks findBigger2 which way the
 * device version lies, then steps through adjacent numeric ids while their names keep the same
 * base. Hits go into cache and failed lookups into missing, so later calls for a settled id return
 * from these without any lookup.
 */
package resmap;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.torviria.core.utils.VBlurLogger;

import app.logger.LogUtils;
import app.logger.VivoBlurFontUtils;
import app.logger.WidgetUtils;
import app.text.StringHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RomVersionResMap implements ResIdMap {
    public static final Pattern suffixPattern;
    public static final String suffixRegex;
    public static final Pattern dotSuffixPattern;
    public static final String dotSuffixRegex;
    public static volatile RomVersionResMap instance = null;
    public final String romSuffix;
    public final String dotRomSuffix;
    public final SparseIntArray cache;
    public final HashSet missing;

    static {
        // Suffixes end the name, with an optional underscore and digit: icon_rom13_5 matches
        // _rom13_5 and icon_rom13 matches _rom13. The dot forms are used for entry names that
        // contain a dot.
        String e3;
        if (VivoBlurFontUtils.isOverSeas()) {
            e3 = "_vos\\d{1}(_\\d)?$";
        } else {
            e3 = "_rom\\d{2}(_\\d)?$";
        }
        suffixRegex = e3;
        suffixPattern = Pattern.compile(RomVersionResMap.suffixRegex);
        if (VivoBlurFontUtils.isOverSeas()) {
            e3 = "\\.Vos\\d{1}(_\\d)?$";
        } else {
            e3 = "\\.Rom\\d{2}(_\\d)?$";
        }
        dotSuffixRegex = e3;
        dotSuffixPattern = Pattern.compile(RomVersionResMap.dotSuffixRegex);
    }

    public static RomVersionResMap getInstance(final Context context) {
        if (RomVersionResMap.instance == null) {
            synchronized (RomVersionResMap.class) {
                if (RomVersionResMap.instance == null) {
                    // The version is read once, from the first caller's context; double-checked
                    // locking on the volatile field yields one shared instance.
                    RomVersionResMap.instance = new RomVersionResMap(LogUtils.getMergedRomVersion(context));
                }
            }
        }
        return RomVersionResMap.instance;
    }

    public RomVersionResMap(final float origin) {
        this.cache = new SparseIntArray();
        this.missing = new HashSet();
        final DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // English symbols keep the decimal point a dot so the replace below works: 13.5 becomes
        // _rom13_5, and a whole version such as 4 still gets one decimal, giving _vos4_0.
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        final String format = decimalFormat.format(origin);
        String e = "_rom";
        if (VivoBlurFontUtils.isOverSeas()) {
            e = "_vos";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(e);
        sb.append(format.replace('.', '_'));
        this.romSuffix = sb.toString();
        String e2 = ".Rom";
        if (VivoBlurFontUtils.isOverSeas()) {
            e2 = ".Vos";
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(e2);
        sb2.append(format.replace('.', '_'));
        this.dotRomSuffix = sb2.toString();
        final StringBuilder sb3 = new StringBuilder();
        sb3.append("RomVersionResMap<>(), romVer:");
        sb3.append(this.romSuffix);
        VBlurLogger.info("RomVersionResMap", sb3.toString());
    }

    @Override
    public final int getMapId2(final Resources resources, final int n) {
        if (VBlurLogger.debugEnabled) {
            try {
                final StringBuilder sb = new StringBuilder();
                sb.append("resName=");
                sb.append(resources.getResourceName(n));
                sb.append("resId=");
                sb.append(Integer.toHexString(n));
                VBlurLogger.debug("RomVersionResMap", sb.toString());
            } catch (Exception ex) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("resName error=");
                sb2.append(Integer.toHexString(n));
                VBlurLogger.debug("RomVersionResMap", sb2.toString());
            }
        }
        // Ids that are not resource ids, and ids already known to have no variant, come back
        // unchanged.
        if (!WidgetUtils.isResourceId(n)) {
            return n;
        }
        if (this.missing.contains(n)) {
            return n;
        }
        // SparseIntArray returns 0 for an absent key, so 0 means not yet resolved.
        final int value = this.cache.get(n);
        if (value != 0) {
            return value;
        }
        final String resourceEntryName = resources.getResourceEntryName(n);
        // A dot in the entry name selects the dot suffix patterns.
        final boolean contains = resourceEntryName.contains(".");
        final Matcher matcher = contains ? RomVersionResMap.dotSuffixPattern.matcher(resourceEntryName) : RomVersionResMap.suffixPattern.matcher(resourceEntryName);
        if (!matcher.find()) {
            this.missing.add(n);
            final StringBuilder sb3 = new StringBuilder();
            sb3.append("getMapId(), resName:");
            sb3.append(resourceEntryName);
            sb3.append(", isStyle:");
            sb3.append(contains);
            sb3.append(", no match.");
            VBlurLogger.debug("RomVersionResMap", sb3.toString());
            return n;
        }
        final String group = matcher.group();
        // Removing the matched suffix leaves the base name used to recognise neighbouring
        // variants.
        final String replace = resourceEntryName.replace(group, "");
        final Boolean b = this.findBigger2(group, contains);
        if (VBlurLogger.debugEnabled) {
            final StringBuilder sb4 = new StringBuilder();
            sb4.append("getMapId(), resName:");
            sb4.append(resourceEntryName);
            sb4.append(", findBigger:");
            sb4.append(b);
            VBlurLogger.debug("RomVersionResMap", sb4.toString());
        }
        // null means the name already carries the device's own suffix, so the id maps to itself.
        if (b == null) {
            this.missing.add(n);
            return n;
        }
        Pattern pattern;
        if (contains) {
            // The base followed by the suffix regex recognises neighbours of the same family.
            pattern = Pattern.compile(StringHelper.newBuilderWith(replace).append(RomVersionResMap.dotSuffixRegex).toString());
        } else {
            pattern = Pattern.compile(StringHelper.newBuilderWith(replace).append(RomVersionResMap.suffixRegex).toString());
        }
        int n2 = n;
        int n3 = 0;
        // Walks the neighbouring ids that share the base name, upwards or downwards depending on the comparison.
        while (true) {
            if (b) {
                n3++;
            } else {
                n3--;
            }
            final int n4 = n + n3;
            String resourceEntryName2;
            try {
                // The walk ends at the first id that does not exist, whose name lacks the base, or
                // that carries no suffix, and the last taken id is kept.
                resourceEntryName2 = resources.getResourceEntryName(n4);
            } catch (Resources.NotFoundException ex2) {
                break;
            }
            if (!pattern.matcher(resourceEntryName2).find()) {
                break;
            }
            final Matcher matcher2 = (contains ? RomVersionResMap.dotSuffixPattern : RomVersionResMap.suffixPattern).matcher(resourceEntryName2);
            if (!matcher2.find()) {
                break;
            }
            final Boolean b2 = this.findBigger2(matcher2.group(), contains);
            if (VBlurLogger.debugEnabled) {
                final StringBuilder sb5 = new StringBuilder();
                sb5.append("getTarget(), bigger:");
                sb5.append(b2);
                sb5.append(", findBigger:");
                sb5.append(b);
                sb5.append("  current:");
                sb5.append(resourceEntryName2);
                VBlurLogger.info("RomVersionResMap", sb5.toString());
            }
            // With device suffix _rom13_0 and a request for bg_rom12, the walk goes up. bg_rom13
            // still sorts below the device, so it is taken and the walk goes on; bg_rom14 sorts
            // above and stops the walk, giving bg_rom13. Walking down from bg_rom14, the first
            // name at or below the device is taken and ends the walk. An exact match is taken in
            // both directions.
            if (b2 != null) {
                if (b2.equals(b)) {
                    n2 = n4;
                    continue;
                }
                if (b) {
                    break;
                }
            }
            n2 = n4;
            break;
        }
        if (n2 == n) {
            this.missing.add(n);
        } else {
            final String resourceTypeName = resources.getResourceTypeName(n);
            final String resourceTypeName2 = resources.getResourceTypeName(n2);
            // A neighbour of another resource type is rejected, and the id is marked as having no
            // variant.
            if (Objects.equals(resourceTypeName, resourceTypeName2)) {
                this.cache.put(n, n2);
            } else {
                this.missing.add(n);
                n2 = n;
            }
        }
        if (VBlurLogger.debugEnabled) {
            final StringBuilder sb7 = new StringBuilder();
            sb7.append("getMapId(), resName:");
            sb7.append(resourceEntryName);
            sb7.append(", target:");
            sb7.append(resources.getResourceEntryName(n2));
            sb7.append(",  find?:");
            sb7.append(n2 != n);
            VBlurLogger.debug("RomVersionResMap", sb7.toString());
        }
        return n2;
    }

    public final Boolean findBigger2(final String s, final boolean b) {
        String s2;
        if (b) {
            s2 = this.dotRomSuffix;
        } else {
            s2 = this.romSuffix;
        }
        // Compares the strings character by character: _rom13_0 sorts after _rom13 because it is
        // longer with the same start, and after _rom12 because 3 follows 2.
        final int compareTo = s2.compareTo(s);
        if (VBlurLogger.debugEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("findBigger(), currentSuffix:");
            sb.append(s);
            sb.append(", targetSuffix:");
            sb.append(s2);
            sb.append("  compare:");
            sb.append(compareTo);
            VBlurLogger.info("RomVersionResMap", sb.toString());
        }
        // true means the device's suffix sorts after the resource's, so getMapId2 walks to higher
        // ids; false makes it walk to lower ids.
        if (compareTo > 0) {
            return true;
        }
        if (compareTo == 0) {
            return null;
        }
        return false;
    }
}
