// Stand-in for the program's server, which cannot be had here: it answers the init calls from its
// own data and computes every optimisation from the request with a plain AO error budget.
// Web mode:   java stubs/PsServer.java PORT     (HTTP on 127.0.0.1:PORT)
// Local mode: java stubs/PsServer.java init init=X   |   java stubs/PsServer.java optim LENGTH < request
// (stubs/npscgiInit.csh and stubs/npscgiOptim.csh run these two).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PsServer {

    static final String VERSION = "1.105";
    static final String PSF_URL_BASE = "psf";
    static final double D = 8.2;                       // telescope diameter (m)
    static final double RAD = 206264.80624709636;     // arcsec per radian
    static final double LN2x4 = 4 * Math.log(2);
    static final double[] FREQS = {500, 400, 250, 100, 50, 25, 10};
    static final double MAX_NOISE = 2.0;              // rad^2: above this the loop cannot close

    // ---------------------------------------------------------------- init answers

    static final String[][] KEYWORDS = {
        {"main.userName", "SEQ.USER"}, {"main.serverId", "SEQ.AOS.SERVERID"}, {"main.origFile", "SEQ.AOS.ORIGFILE"},
        {"scienceObject.name", "SEQ.TARG.NAME"}, {"scienceObject.ra", "SEQ.TARG.ALPHA"},
        {"scienceObject.dec", "SEQ.TARG.DELTA"}, {"scienceObject.pma", "SEQ.TARG.PMA"},
        {"scienceObject.pmd", "SEQ.TARG.PMD"}, {"scienceObject.equinox", "SEQ.TARG.EQUINOX"},
        {"scienceObject.epoch", "SEQ.TARG.EPOCH"}, {"scienceObject.epochsystem", "SEQ.TARG.EPOCHSYSTEM"},
        {"scienceObject.insFilter", "SEQ.TARG.FILTER"}, {"scienceObject.wlength", "SEQ.TARG.WLEN"},
        {"scienceObject.altWlength", "SEQ.TARG.ALTWLEN"}, {"scienceObject.minStrehl", "SEQ.TARG.MINSTREHL"},
        {"scienceObject.minTrans", "SEQ.TARG.MINTRANS"},
        {"obsConditions.seeing", "SEQ.SKY.SEEING"}, {"obsConditions.zenSeeing", "SEQ.SKY.ZENSEEING"},
        {"obsConditions.airmass", "SEQ.SKY.AIRMASS"}, {"obsConditions.windspeed", "SEQ.SKY.WINDSPEED"},
        {"obsConditions.theta0", "SEQ.SKY.THETA0"}, {"obsConditions.visSkyBckg", "SEQ.SKY.VISBCKG"},
        {"obsConditions.irSkyBckg", "SEQ.SKY.IRBCKG"},
        {"aoConfig.wfsType", "SEQ.AOS.WFS"}, {"aoConfig.dichroic", "SEQ.AOS.DICH"},
        {"aoConfig.wfsMode", "SEQ.AOS.WFSMODE"}, {"aoConfig.wlength", "SEQ.AOS.WFSWLEN"},
        {"aoConfig.lenslet", "SEQ.AOS.LENSLET"}, {"aoConfig.freq", "SEQ.AOS.FREQ"},
        {"aoConfig.visDensity", "SEQ.AOS.VISDENS"}, {"aoConfig.irFilter", "SEQ.AOS.IRFILT"},
        {"aoConfig.modalOptim", "SEQ.AOS.MODALOPT"}, {"aoConfig.windowing", "SEQ.AOS.WINDOWING"},
        {"aoConfig.binning", "SEQ.AOS.BINNING"}, {"aoConfig.wfsTypeTag", "SEQ.AOS.WFSTAG"},
        {"aoConfig.wfsModeTag", "SEQ.AOS.WFSMODETAG"}, {"aoConfig.dichroicTag", "SEQ.AOS.DICHTAG"},
        {"aoConfig.lensletTag", "SEQ.AOS.LENSLETTAG"}, {"aoConfig.irFilterTag", "SEQ.AOS.IRFILTTAG"},
        {"refObject.name", "SEQ.ROBJ.NAME"}, {"refObject.ra", "SEQ.ROBJ.ALPHA"}, {"refObject.dec", "SEQ.ROBJ.DELTA"},
        {"refObject.pma", "SEQ.ROBJ.PMA"}, {"refObject.pmd", "SEQ.ROBJ.PMD"},
        {"refObject.equinox", "SEQ.ROBJ.EQUINOX"}, {"refObject.epoch", "SEQ.ROBJ.EPOCH"},
        {"refObject.epochsystem", "SEQ.ROBJ.EPOCHSYSTEM"}, {"refObject.offSkyAlpha", "SEQ.ROBJ.OFFALPHA"},
        {"refObject.offSkyDelta", "SEQ.ROBJ.OFFDELTA"}, {"refObject.minFlux", "SEQ.ROBJ.MINFLUX"},
        {"refObject.fluxRatio", "SEQ.ROBJ.FLUXRATIO"}, {"refObject.minStrehl", "SEQ.ROBJ.MINSTREHL"},
        {"refObject.safeAcq", "SEQ.ROBJ.SAFEACQ"}, {"refObject.perfChk", "SEQ.ROBJ.PERFCHK"},
        {"refObject.xWidth", "SEQ.ROBJ.XWIDTH"}, {"refObject.yWidth", "SEQ.ROBJ.YWIDTH"},
        {"refObject.fwhm", "SEQ.ROBJ.FWHM"}, {"refObject.distance", "SEQ.ROBJ.DIST"},
        {"refObject.photType", "SEQ.ROBJ.PHOTTYPE"}, {"refObject.mag", "SEQ.ROBJ.MAG"},
        {"refObject.ext", "SEQ.ROBJ.EXT"}, {"refObject.photoBand", "SEQ.ROBJ.BAND"},
        {"refObject.magB", "SEQ.ROBJ.MAGB"}, {"refObject.magV", "SEQ.ROBJ.MAGV"}, {"refObject.magR", "SEQ.ROBJ.MAGR"},
        {"refObject.magI", "SEQ.ROBJ.MAGI"}, {"refObject.magJ", "SEQ.ROBJ.MAGJ"}, {"refObject.magH", "SEQ.ROBJ.MAGH"},
        {"refObject.magK", "SEQ.ROBJ.MAGK"}, {"refObject.specType", "SEQ.ROBJ.SPECTYPE"},
        {"refObject.blackbodyTemp", "SEQ.ROBJ.BBTEMP"}, {"refObject.relFlux", "SEQ.ROBJ.RELFLUX"},
        {"refObject.seyMag", "SEQ.ROBJ.NUCMAG"}, {"refObject.bulbMag", "SEQ.ROBJ.BULGEMAG"},
        {"refObject.binlen", "SEQ.ROBJ.BINSEP"}, {"refObject.plaWidth", "SEQ.ROBJ.DIAMETER"},
        {"refObject.gausFwhm", "SEQ.ROBJ.GAUSSFWHM"}, {"refObject.KingRadius", "SEQ.ROBJ.KINGRADIUS"},
        {"refObject.ellipticity", "SEQ.ROBJ.ELLIPT"}, {"refObject.type", "SEQ.ROBJ.MORPHO"},
        {"refObject.trackingStatus", "SEQ.ROBJ.TRACKSTATUS"}, {"refObject.trackingDirname", "SEQ.ROBJ.TRACKDIR"},
        {"refObject.trackingFile", "SEQ.ROBJ.TRACKFILE"}, {"refObject.trackingEntries", "SEQ.ROBJ.TRACKNB"},
        {"refObject.trackingUtc", "SEQ.ROBJ.TRACKUTC"}, {"refObject.trackingRA", "SEQ.ROBJ.TRACKRA"},
        {"refObject.trackingDEC", "SEQ.ROBJ.TRACKDEC"}, {"refObject.seeingEnhancer", "SEQ.ROBJ.SEEINGENH"},
        {"performance.onStrehl", "SEQ.PERF.STREHL"}, {"performance.onStrehlAlt", "SEQ.PERF.STREHLALT"},
        {"performance.offStrehl", "SEQ.PERF.OFFSTREHL"}, {"performance.fwhm", "SEQ.PERF.FWHM"},
        {"performance.offAxisFwhmX", "SEQ.PERF.OFFFWHMX"}, {"performance.offAxisFwhmY", "SEQ.PERF.OFFFWHMY"},
        {"performance.encEnergy", "SEQ.PERF.EE"}, {"performance.offEncEnergy", "SEQ.PERF.OFFEE"},
        {"performance.encEnergyRadius", "SEQ.PERF.EERADIUS"}, {"performance.trans", "SEQ.PERF.TRANS"},
        {"performance.comment", "SEQ.PERF.COMMENT"}, {"performance.eeSample", "SIM.EESAMPLE"},
        {"performance.eeAp", "SIM.EEAP"}, {"performance.psfSample", "SIM.PSFON"},
        {"performance.psfSampleX", "SIM.PSFOFFX"}, {"performance.psfSampleY", "SIM.PSFOFFY"},
        {"performance.psfDir", "SIM.PSFDIR"}, {"performance.psfFile", "SIM.PSFFILE"},
        {"performance.psfUrlBase", PSF_URL_BASE},
    };

    static final String CONICA =
        "conica.range 1.265, 1.66, 2.18, 3.8, 4.78, 2.17, 2.2\n" +
        "conica.label J, H, Ks, Lp, Mp, NB2.17, free\n" +
        "conica.default Ks\n" +
        "conica.altWlen 1.65\n";

    static final String NAOS =
        "naos.wfs FREE, VIS, IR, LGS, SAME\n" +
        "naos.dichroic FREE, VIS, IR20, IR50, IR90, SAME\n" +
        "naos.irLenslet FREE, 14x14, 7x7, SAME\n" +
        "naos.irFilter FREE, J, H, K, SAME\n" +
        "naos.irWfsMode FREE, FULL, WINDOW, SAME\n" +
        "naos.visLenslet FREE, 14x14, 7x7, SAME\n" +
        "naos.visWfsMode FREE, FULL, BIN2, SAME\n" +
        "naos.lgsWfsMode FREE, FULL, SAME\n";

    static final String ATMOSPHERE =
        "seeing.range 0.4, 0.6, 0.8, 1.0, 1.2, 1.5, 2.0\n" +
        "seeing.label 0.4 arcsec, 0.6 arcsec, 0.8 arcsec, 1.0 arcsec, 1.2 arcsec, 1.5 arcsec, 2.0 arcsec\n" +
        "seeing.default 0.8\n" +
        "theta0.range 1.0, 2.0, 3.0, 4.0\n" +
        "theta0.label 1.0 arcsec, 2.0 arcsec, 3.0 arcsec, 4.0 arcsec\n" +
        "theta0.default 2.0\n" +
        "windspeed.range 5.0, 10.0, 15.0, 20.0, 30.0\n" +
        "windspeed.label 5 m/s, 10 m/s, 15 m/s, 20 m/s, 30 m/s\n" +
        "windspeed.default 10.0\n" +
        "visBckg.range 21.0, 20.0, 19.0, 18.0\n" +
        "visBckg.label dark, grey, bright, very bright\n" +
        "visBckg.default 21.0\n" +
        "irBckg.range 14.0, 13.0, 12.0\n" +
        "irBckg.label low, medium, high\n" +
        "irBckg.default 13.0\n" +
        "airmass.range 1.0, 1.2, 1.5, 2.0\n" +
        "airmass.label 1.0, 1.2, 1.5, 2.0\n" +
        "airmass.default 1.2\n";

    static String init(String arg) {
        String what = arg.startsWith("init=") ? arg.substring(5) : arg;
        if (what.startsWith("version-")) {
            String v = what.substring(8);
            return v.equals(VERSION) ? "OK server accepts client version " + v + "\n"
                                     : "Client version " + v + " is not supported (expected " + VERSION + ")\n";
        }
        if (what.equals("keyword")) {
            StringBuilder sb = new StringBuilder();
            for (String[] kw : KEYWORDS) sb.append(kw[0]).append(' ').append(kw[1]).append('\n');
            return sb.toString();
        }
        if (what.equals("conica")) return CONICA;
        if (what.equals("naos")) return NAOS;
        if (what.equals("atmosphere")) return ATMOSPHERE;
        return "Unknown init request " + what + "\n";
    }

    static String key(String typeKey) {
        for (String[] kw : KEYWORDS) if (kw[0].equals(typeKey)) return kw[1];
        throw new IllegalArgumentException(typeKey);
    }

    // ---------------------------------------------------------------- optimisation

    /** One configuration of the AO system and what it gives. */
    static class Config {
        String wfs, dichroic, lenslet, mode, irFilter, density = "NONE";
        double wfsWlen, freq, trans, onStrehl, onStrehlAlt, offStrehl, limitMag, sigmaAniso;
        int binning, windowing;
    }

    /** Values this instrument offers for each constraint (the FREE choices). */
    static final String[] WFS = {"VIS", "IR", "LGS"};
    static final String[] DICHROICS = {"VIS", "IR20", "IR50", "IR90"};
    static final String[] LENSLETS = {"14x14", "7x7"};
    static final String[] IR_FILTERS = {"J", "H", "K"};

    static List<String> allowed(String value, String tag, String[] all) {
        List<String> l = new ArrayList<>();
        boolean known = false;
        for (String a : all) if (a.equals(value)) known = true;
        // FIXED or SAME: the value sent; FREE (or a SAME without a concrete value): every value
        if (!"FREE".equals(tag) && known) l.add(value);
        else if ("FIXED".equals(tag)) return l;
        else for (String a : all) l.add(a);
        return l;
    }

    static double num(Map<String, String> req, String typeKey) {
        String v = req.get(key(typeKey));
        if (v == null) throw new IllegalArgumentException("missing " + key(typeKey));
        return Double.parseDouble(v.trim());
    }

    static double numOr(Map<String, String> req, String typeKey, double def) {
        String v = req.get(key(typeKey));
        try { return v == null ? def : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return def; }
    }

    static final String BANDS = "VJHKLM";
    static final double[] COLOUR_WEIGHT = {0, 0.7, 0.9, 1.0, 1.05, 1.05};    // share of V-K per band
    static final double[] EXTINCTION = {1, 0.28, 0.18, 0.11, 0.05, 0.04};  // A_band / A_V

    /** V-K colour from a spectral type such as G5V. */
    static double colourFromSpecType(String sp) {
        String letters = "OBAFGKM";
        double[] base = {-0.9, -0.9, 0.0, 0.8, 1.5, 2.2, 3.7};
        double[] step = {0, 0.09, 0.08, 0.07, 0.07, 0.15, 0.45};
        int i = letters.indexOf(Character.toUpperCase(sp.charAt(0)));
        if (i < 0) throw new IllegalArgumentException("spectral type " + sp);
        int d = sp.length() > 1 && Character.isDigit(sp.charAt(1)) ? sp.charAt(1) - '0' : 0;
        return base[i] + step[i] * d;
    }

    /** Magnitudes of the reference in the bands V, J, H, K, L, M, reddened by its extinction. */
    static double[] magnitudes(Map<String, String> req) {
        String phot = req.get(key("refObject.photType"));
        double ext = numOr(req, "refObject.ext", 0);
        double[] m = new double[6];
        if ("BVRI_JHK".equals(phot)) {
            String[] k = {"magV", "magJ", "magH", "magK", "magK", "magK"};
            for (int i = 0; i < 6; i++) m[i] = num(req, "refObject." + k[i]) + ext * EXTINCTION[i];
            return m;
        }
        double vmk;
        if ("MV_SPECTYPE".equals(phot)) vmk = colourFromSpecType(req.get(key("refObject.specType")));
        else if ("MV_BBTEMP".equals(phot)) vmk = 11000.0 / num(req, "refObject.blackbodyTemp") - 0.4;
        else throw new IllegalArgumentException("photometry type " + phot);
        int b = BANDS.indexOf(req.get(key("refObject.photoBand")));
        if (b < 0) throw new IllegalArgumentException("band " + req.get(key("refObject.photoBand")));
        double mag = num(req, "refObject.mag");
        for (int i = 0; i < 6; i++)
            m[i] = mag + vmk * (COLOUR_WEIGHT[b] - COLOUR_WEIGHT[i]) + ext * (EXTINCTION[i] - EXTINCTION[b]);
        return m;
    }

    static double r0(double seeing, double lambda) {
        return 0.98 * 0.5e-6 / (seeing / RAD) * Math.pow(lambda / 0.5, 1.2);
    }

    static double strehl(double sigma2) {
        return 100 * Math.exp(-sigma2);
    }

    static String optimise(String request) {
        Map<String, String> req = new HashMap<>();
        try {
            for (String pair : request.trim().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) req.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            double lambda = num(req, "scienceObject.wlength");
            double altLambda = numOr(req, "scienceObject.altWlength", lambda);
            double minTrans = numOr(req, "scienceObject.minTrans", 0);
            double minStrehl = numOr(req, "scienceObject.minStrehl", 0);
            double seeing = num(req, "obsConditions.seeing");
            double theta0 = num(req, "obsConditions.theta0");
            double wind = num(req, "obsConditions.windspeed");
            double irBckg = numOr(req, "obsConditions.irSkyBckg", 13);
            double visBckg = numOr(req, "obsConditions.visSkyBckg", 21);
            double distance = num(req, "refObject.distance");
            boolean enhancer = "T".equals(req.get(key("refObject.seeingEnhancer")));
            if (lambda <= 0 || altLambda <= 0 || seeing <= 0 || theta0 <= 0)
                throw new IllegalArgumentException("non-positive wavelength, seeing or theta0");
            double[] mags = magnitudes(req);

            // Extended or double references spread the light on the WFS: more noise.
            String morpho = req.get(key("refObject.type"));
            double size = 0;
            if ("BINARY".equals(morpho)) {
                double ratio = numOr(req, "refObject.relFlux", 0);
                for (int i = 0; i < 6; i++) mags[i] -= 2.5 * Math.log10(1 + Math.max(ratio, 0));
                size = numOr(req, "refObject.binlen", 0);
            } else if ("PLANETARY".equals(morpho)) size = numOr(req, "refObject.plaWidth", 0);
            else if ("GAUSSIAN".equals(morpho)) size = numOr(req, "refObject.gausFwhm", 0);
            else if ("GALAXY".equals(morpho)) size = 2 * numOr(req, "refObject.KingRadius", 0);
            double extended = 1 + Math.pow(size / 0.5, 2);

            List<String> wfsList = allowed(req.get(key("aoConfig.wfsType")), req.get(key("aoConfig.wfsTypeTag")), WFS);
            if (!"FIXED".equals(req.get(key("aoConfig.wfsTypeTag")))) {
                // LGS runs only for the seeing enhancer, which needs it
                if (enhancer) wfsList.retainAll(List.of("LGS")); else wfsList.remove("LGS");
            }
            List<String> dichList = allowed(req.get(key("aoConfig.dichroic")), req.get(key("aoConfig.dichroicTag")), DICHROICS);
            List<String> lensList = allowed(req.get(key("aoConfig.lenslet")), req.get(key("aoConfig.lensletTag")), LENSLETS);
            List<String> filtList = allowed(req.get(key("aoConfig.irFilter")), req.get(key("aoConfig.irFilterTag")), IR_FILTERS);
            String modeValue = req.get(key("aoConfig.wfsMode")), modeTag = req.get(key("aoConfig.wfsModeTag"));
            if (wfsList.isEmpty() || dichList.isEmpty() || lensList.isEmpty())
                throw new IllegalArgumentException("unknown AO constraint value");

            double r0l = r0(seeing, lambda), r0a = r0(seeing, altLambda);
            double theta0l = theta0 * Math.pow(lambda / 0.5, 1.2);
            int tried = 0;
            Config best = null;
            boolean transMet = false;
            for (String wfs : wfsList) {
                String[] modes = wfs.equals("IR") ? new String[] {"FULL", "WINDOW"}
                               : wfs.equals("VIS") ? new String[] {"FULL", "BIN2"} : new String[] {"FULL"};
                List<String> modeList = allowed(modeValue, modeTag, modes);
                for (String dich : dichList) {
                    // the VIS dichroic sends the visible light to the WFS, the IRxx ones a share of the IR
                    double wfsShare = dich.equals("VIS") ? (wfs.equals("IR") ? 0 : 0.9)
                                    : (wfs.equals("IR") ? Integer.parseInt(dich.substring(2)) / 100.0 : 0);
                    if (wfsShare == 0) continue;
                    double trans = dich.equals("VIS") ? (lambda >= 1 ? 0.9 : 0.05) : 0.95 * (1 - wfsShare);
                    for (String lens : lensList) for (String mode : modeList)
                        for (String filt : wfs.equals("IR") ? filtList : List.of("FREE")) {
                            tried++;
                            Config c = new Config();
                            c.wfs = wfs; c.dichroic = dich; c.lenslet = lens; c.mode = mode; c.irFilter = filt;
                            c.trans = trans;
                            int n = Integer.parseInt(lens.substring(0, lens.indexOf('x')));
                            double m0, mag, bckg;
                            if (wfs.equals("IR")) {
                                int b = "JHK".indexOf(filt);
                                mag = mags[b + 1];
                                m0 = (filt.equals("K") ? 12.0 : 12.3) + (mode.equals("WINDOW") ? 0.3 : 0);
                                c.wfsWlen = new double[] {1.25, 1.65, 2.2}[b];
                                c.windowing = mode.equals("WINDOW") ? 1 : 0;
                                c.binning = 1;
                                bckg = irBckg;
                            } else {
                                mag = mags[0];
                                m0 = wfs.equals("LGS") ? 19.0 : 15.5 + (mode.equals("BIN2") ? 0.75 : 0);
                                c.wfsWlen = wfs.equals("LGS") ? 0.589 : 0.7;
                                c.binning = mode.equals("BIN2") ? 2 : 1;
                                bckg = visBckg;
                                if (wfs.equals("VIS") && mag < m0 - 6)
                                    c.density = "ND" + Math.min(3, (int) ((m0 - 6 - mag) / 2.5) + 1);
                            }
                            m0 += 2.5 * Math.log10(wfsShare) + 2.5 * Math.log10(14.0 / n) * 2;
                            double sky = 1 + Math.pow(10, 0.4 * (mag - bckg));
                            double fit = 0.28 * Math.pow(D / (n * (enhancer ? 0.5 : 1) * r0l), 5.0 / 3);
                            double fitAlt = 0.28 * Math.pow(D / (n * (enhancer ? 0.5 : 1) * r0a), 5.0 / 3);
                            double aniso = enhancer ? 0 : Math.pow(distance / theta0l, 5.0 / 3);
                            c.limitMag = m0 + 2.5 * Math.log10(MAX_NOISE * 500 / FREQS[FREQS.length - 1] / extended);
                            c.onStrehl = -1;
                            for (double f : FREQS) {
                                double noise = Math.pow(10, 0.4 * (mag - m0)) * f / 500 * extended * sky;
                                if (noise > MAX_NOISE) continue;   // the loop cannot close at this frequency
                                double servo = Math.pow(0.43 * wind / r0l / (f / 10), 5.0 / 3);
                                double on = strehl(fit + servo + noise);
                                if (on > c.onStrehl) {
                                    double servoAlt = Math.pow(0.43 * wind / r0a / (f / 10), 5.0 / 3);
                                    double ratio = Math.pow(lambda / altLambda, 2);
                                    c.freq = f;
                                    c.onStrehl = on;
                                    c.onStrehlAlt = strehl(fitAlt + servoAlt + noise * ratio);
                                    c.offStrehl = strehl(fit + servo + noise + aniso);
                                    c.sigmaAniso = aniso;
                                }
                            }
                            if (c.onStrehl < 0) continue;       // too faint for this configuration
                            boolean meets = c.trans * 100 >= minTrans;
                            if (best == null || (meets && !transMet) || (meets == transMet
                                    && (c.offStrehl > best.offStrehl || (c.offStrehl == best.offStrehl && c.trans > best.trans))))
                                best = c;
                            transMet |= meets;
                        }
                }
            }
            if (tried == 0) throw new IllegalArgumentException("no configuration matches the AO constraints");
            if (best == null)
                return "Error #1 Reference object too faint for every allowed wavefront sensor configuration";
            if (!transMet)
                return String.format(Locale.ROOT, "Warning No allowed configuration reaches the minimum transmission of %.1f %%&(best: %.1f %% with dichroic %s)",
                                     minTrans, best.trans * 100, best.dichroic);
            if (best.offStrehl < minStrehl)
                return String.format(Locale.ROOT, "Warning The best configuration gives an off-axis Strehl of %.1f %%&below the minimum Strehl of %.1f %%",
                                     best.offStrehl, minStrehl);
            return reply(req, best, tried, lambda, seeing, r0l);
        } catch (RuntimeException | java.io.IOException e) {
            return "Error #2 Cannot read the optimisation request: " + String.valueOf(e.getMessage()).replace(',', ' ');
        }
    }

    // ---------------------------------------------------------------- PSF and reply

    /** PSF value at (x, y) arcsec: diffraction core weighted by the Strehl plus a seeing halo, perfect peak = 1. */
    static double psf(double x, double y, double s, double fcx, double fcy, double fc, double fh) {
        return s * Math.exp(-LN2x4 * (x * x / (fcx * fcx) + y * y / (fcy * fcy)))
             + (1 - s) * (fc / fh) * (fc / fh) * Math.exp(-LN2x4 * (x * x + y * y) / (fh * fh));
    }

    /** Full width at half maximum of the cut along x (arcsec). */
    static double fwhm(double s, double fcx, double fcy, double fc, double fh) {
        double half = psf(0, 0, s, fcx, fcy, fc, fh) / 2, lo = 0, hi = 10 * fh;
        for (int i = 0; i < 60; i++) {
            double mid = (lo + hi) / 2;
            if (psf(mid, 0, s, fcx, fcy, fc, fh) > half) lo = mid; else hi = mid;
        }
        return 2 * lo;
    }

    /** Encircled energy within radius r (arcsec) of that PSF. */
    static double encircled(double r, double s, double fcx, double fcy, double fc, double fh) {
        double fce2 = fcx * fcy, wc = s * fce2, wh = (1 - s) * fc * fc;
        return (wc * (1 - Math.exp(-LN2x4 * r * r / fce2)) + wh * (1 - Math.exp(-LN2x4 * r * r / (fh * fh)))) / (wc + wh);
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.6g", v);
    }

    static String reply(Map<String, String> req, Config c, int tried, double lambda, double seeing, double r0l)
            throws java.io.IOException {
        double lod = lambda * 1e-6 / D * RAD;                 // lambda/D in arcsec
        double pix = RAD * lambda * 1e-6 / 16;                // sample spacing the client assumes
        double fc = 1.03 * lod;                               // diffraction core FWHM
        double fh = Math.max(0.98 * lambda * 1e-6 / r0l * RAD, 1.5 * fc);  // seeing halo FWHM
        double fcx = fc * Math.sqrt(1 + c.sigmaAniso), fcy = fc;          // core stretched towards the reference
        double son = c.onStrehl / 100, soff = c.offStrehl / 100;
        double eeRadius = 2.0;                                // in lambda/D

        StringBuilder sb = new StringBuilder("OK");
        java.util.function.BiConsumer<String, Object> put = (k, v) -> sb.append(',').append(key(k)).append(' ').append(v);
        put.accept("main.serverId", "PS" + Long.toString(System.currentTimeMillis(), 36).toUpperCase(Locale.ROOT));
        put.accept("aoConfig.wfsType", c.wfs);
        put.accept("aoConfig.dichroic", c.dichroic);
        put.accept("aoConfig.wfsMode", c.mode);
        put.accept("aoConfig.wlength", c.wfsWlen);
        put.accept("aoConfig.lenslet", c.lenslet);
        put.accept("aoConfig.freq", c.freq);
        put.accept("aoConfig.visDensity", c.density);
        put.accept("aoConfig.irFilter", c.irFilter);
        put.accept("aoConfig.windowing", c.windowing);
        put.accept("aoConfig.binning", c.binning);
        put.accept("refObject.seeingEnhancer", "T".equals(req.get(key("refObject.seeingEnhancer"))) ? "T" : "F");
        put.accept("refObject.minFlux", fmt(c.limitMag));
        put.accept("refObject.minStrehl", fmt(0.8 * c.onStrehl));
        put.accept("refObject.fwhm", fmt(fh));
        put.accept("performance.onStrehl", fmt(c.onStrehl));
        put.accept("performance.onStrehlAlt", fmt(c.onStrehlAlt));
        put.accept("performance.offStrehl", fmt(c.offStrehl));
        put.accept("performance.fwhm", fmt(fwhm(son, fc, fc, fc, fh)));
        put.accept("performance.offAxisFwhmX", fmt(fwhm(soff, fcx, fcy, fc, fh)));
        put.accept("performance.offAxisFwhmY", fmt(fwhm(soff, fcy, fcx, fc, fh)));
        put.accept("performance.encEnergy", fmt(encircled(eeRadius * lod, son, fc, fc, fc, fh)));
        put.accept("performance.offEncEnergy", fmt(encircled(eeRadius * lod, soff, fcx, fcy, fc, fh)));
        put.accept("performance.encEnergyRadius", eeRadius);
        put.accept("performance.trans", fmt(c.trans));
        put.accept("performance.comment", String.format(Locale.ROOT,
                "Best of %d configurations tried&Loop at %.0f Hz - limiting magnitude %.1f", tried, c.freq, c.limitMag));
        for (int i = 0; i < 64; i++)
            sb.append(',').append(key("performance.psfSample")).append(i + 1).append(' ').append(fmt(psf(i * pix, 0, son, fc, fc, fc, fh)));
        for (int i = 0; i < 64; i++)
            sb.append(',').append(key("performance.psfSampleX")).append(i + 1).append(' ').append(fmt(psf(i * pix, 0, soff, fcx, fcy, fc, fh)));
        for (int i = 0; i < 64; i++)
            sb.append(',').append(key("performance.psfSampleY")).append(i + 1).append(' ').append(fmt(psf(0, i * pix, soff, fcx, fcy, fc, fh)));
        for (int i = 0; i < 114; i++) {
            double ap = 0.5 * (i + 1);                        // aperture radius, in samples
            sb.append(',').append(key("performance.eeSample")).append(i + 1).append(' ').append(fmt(encircled(ap * pix, soff, fcx, fcy, fc, fh)));
            sb.append(',').append(key("performance.eeAp")).append(i + 1).append(' ').append(ap);
        }
        File dir = psfDir();
        String name = "psf_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1e6) + ".fits";
        writeFits(new File(dir, name), pix, soff, fcx, fcy, fc, fh);
        put.accept("performance.psfFile", name);
        put.accept("performance.psfDir", dir.getAbsolutePath());
        return sb.toString();
    }

    static File psfDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "jnps-psf");
        dir.mkdirs();
        return dir;
    }

    /** 64x64 BITPIX -32 FITS image of the off-axis PSF. */
    static void writeFits(File f, double pix, double s, double fcx, double fcy, double fc, double fh)
            throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String[] cards = {"SIMPLE  =                    T", "BITPIX  =                  -32", "NAXIS   =                    2",
                          "NAXIS1  =                   64", "NAXIS2  =                   64", "END"};
        for (String card : cards) bytes.write(String.format("%-80s", card).getBytes(StandardCharsets.US_ASCII));
        while (bytes.size() % 2880 != 0) bytes.write(' ');
        DataOutputStream data = new DataOutputStream(bytes);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                data.writeFloat((float) psf((x - 32) * pix, (y - 32) * pix, s, fcx, fcy, fc, fh));
        while (bytes.size() % 2880 != 0) bytes.write(0);
        try (OutputStream out = new FileOutputStream(f)) { bytes.writeTo(out); }
    }

    // ---------------------------------------------------------------- transports

    public static void main(String[] args) throws Exception {
        if (args.length >= 1 && args[0].equals("init")) {
            System.out.print(init(args.length > 1 ? args[1] : ""));
            return;
        }
        if (args.length >= 1 && args[0].equals("optim")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            System.out.println(optimise(line == null ? "" : line));
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bin/npscgiInit.csh", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            send(ex, 200, init(q == null ? "" : q).getBytes(StandardCharsets.ISO_8859_1));
        });
        server.createContext("/bin/npscgiOptim.csh", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            send(ex, 200, (optimise(body) + "\n").getBytes(StandardCharsets.ISO_8859_1));
        });
        server.createContext("/" + PSF_URL_BASE + "/", ex -> {
            String name = ex.getRequestURI().getPath().substring(PSF_URL_BASE.length() + 2);
            File f = new File(psfDir(), name);
            if (name.contains("/") || !f.isFile()) send(ex, 404, "not found\n".getBytes(StandardCharsets.US_ASCII));
            else send(ex, 200, Files.readAllBytes(f.toPath()));
        });
        server.start();
        System.out.println("PsServer listening on 127.0.0.1:" + port);
    }

    static void send(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
