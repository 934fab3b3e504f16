/*
 * Limits a Swing file chooser to directories and to files whose extension, as
 * JnpsUTILS.getExtension reports it, equals one of the extensions registered through addExtension.
 */
package jnps;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class JnpsFILE_FILTER extends FileFilter {

    //Accept all directories and all files with one of the registered extensions.
    private String description = "";
    private Vector fileExtList = new Vector();

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        String extension = JnpsUTILS.getExtension(f);
        // A file with no extension is rejected, and the match uses case-sensitive String.equals,
        // so "FITS" does not match "fits".
        if (extension != null) {
            for (int i = 0; i < fileExtList.size(); i++) {
                if (extension.equals((String)fileExtList.elementAt(i))) {
                    return true;
                } 
            }
            return false;
        }

        return false;
    }

    //The description of this filter
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
      this.description = description;
    }

    public void addExtension(String ext) {
      fileExtList.addElement(ext);
    }

}
