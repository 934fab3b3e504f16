package jnps;

import java.io.File;

public class JnpsUTILS {

        /**
         * Returns the lower-case extension of the file name, or null if it has none.
         */
        public static String getExtension(File f) {
                String ext = null;
                String s = f.getName();
                int i = s.lastIndexOf('.');
                
                // i > 0 means a leading-dot name like ".profile" has no extension, and a trailing
                // dot yields null too.
                if (i > 0 &&  i < s.length() - 1) {
                        ext = s.substring(i+1).toLowerCase();
                }
                return ext;
        }
        
        public static final String html = "html";
        
        public static String resolvePath(String path){
            String res = path;
            // Only a leading "$HOME" is replaced; the five characters dropped are its length.
            if (path.startsWith("$HOME")){
                res = java.lang.System.getProperty("user.home")+path.substring(5);
            }
            return res;
        }
        
        /**
         * Angular separation in arcseconds between two sexagesimal positions,
         * without proper motion.
         */
        public static double computeAngularSeparation(double ra1h, double ra1m, double ra1s, boolean dec1sign, double dec1d, double dec1m, double dec1s, double ra2h, double ra2m, double ra2s, boolean dec2sign, double dec2d, double dec2m, double dec2s){
            // Both epochs are 2000, so the interval is zero and the proper motion terms add
            // nothing.
            return computeAngularSeparationWithProperMotion(ra1h,ra1m,ra1s,0.,dec1sign,dec1d,dec1m,dec1s,0.,ra2h,ra2m,ra2s,0.,dec2sign,dec2d,dec2m,dec2s,0.,2000.,2000.);
        }

        /**
         * Angular separation in arcseconds between two sexagesimal positions,
         * each moved by its proper motion from epoch to epochnew.
         * Returns 0 on error.
         */
        public static double computeAngularSeparationWithProperMotion(double ra1h, double ra1m, double ra1s, double ra1pm, boolean dec1sign, double dec1d, double dec1m, double dec1s, double dec1pm, double ra2h, double ra2m, double ra2s, double ra2pm, boolean dec2sign, double dec2d, double dec2m, double dec2s, double dec2pm, double epoch, double epochnew){
            double res=0.;
            try {
                double dec1_r, dec2_r;
                double ra1_r, ra2_r;
                double cosc;
                double deg2red = Math.PI / 180.;

                // Declination is built from the absolute degrees and signed by dec1sign, so "-0 30
                // 00" can still be negative; proper motion in arcseconds per year is scaled by the
                // epoch interval and added after the sign.
                dec1_r = (Math.abs(dec1d) + dec1m / 60. + dec1s / 3600.) * deg2red;
                if (!dec1sign) {
                    dec1_r = (-1.) * dec1_r;
                }
                dec1_r += dec1pm * (epochnew - epoch) / 3600. * deg2red;
                // RA shift in seconds of time over the epoch interval
                ra1pm = ra1pm * (epochnew - epoch) / 15. / Math.cos(dec1_r);
                ra1_r = 15.
                        * (Math.abs(ra1h) + ra1m / 60. + (ra1s + ra1pm) / 3600.) * deg2red;
                // The RA sign comes from ra1h, so a negative RA with zero hours loses its sign.
                if (ra1h != 0.) {
                    ra1_r = (ra1_r * ra1h / Math.abs(ra1h));
                }
                dec2_r = (Math.abs(dec2d) + dec2m / 60. + dec2s / 3600.) * deg2red;
                if (!dec2sign) {
                    dec2_r = (-1.) * dec2_r;
                }
                dec2_r += dec2pm * (epochnew - epoch) / 3600. * deg2red;
                ra2pm = ra2pm * (epochnew - epoch) / 15. / Math.cos(dec2_r);
                ra2_r = 15.
                        * (Math.abs(ra2h) + ra2m / 60. + (ra2s + ra2pm) / 3600.) * deg2red;
                if (ra2h != 0.) {
                    ra2_r = (ra2_r * ra2h / Math.abs(ra2h));
                }
                cosc = Math.sin(dec1_r) * Math.sin(dec2_r) + Math.cos(dec1_r) *
                        Math.cos(dec2_r) * Math.cos((ra1_r - ra2_r));
                // Rounding can push cosc just past 1 or -1, where Math.acos returns NaN; clamping
                // keeps nearly identical or opposite positions at 0 or 180 degrees.
                if (cosc > 1.) {
                    cosc = 1.;
                }
                if (cosc < (-1.)) {
                    cosc = (-1.);
                }
                // Math.acos gives radians in [0, pi]; dividing by deg2red gives degrees and 3600
                // turns that into arcseconds, so the result lies between 0 and 648000.
                res = 3600. * Math.acos(cosc) / deg2red;
            } catch (Exception e){
                res=0.;
            }
            return res;
        }
        
        public static double getEpochNow(){
            return 2008.;
        }
}
