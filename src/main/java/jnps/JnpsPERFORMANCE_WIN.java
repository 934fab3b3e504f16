/*
 * Displays an estimated PSF graph and lets the user save the matching PSF FITS file. drawPSF
 * stores the performance and passes it to the graph. The Save PSF button runs getPSF, which builds
 * a suggested name from the science and reference object IDs and asks for a target file. It then
 * copies the PSF from an HTTP server or a local directory into that file in 2880-byte blocks.
 * setExternalReferences must have been called before saving, since getPSF reads the object panels
 * and preferences it sets, and Dismiss only hides the frame.
 */
package jnps;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class create JNAPS performance window.
 */
public class JnpsPERFORMANCE_WIN extends JFrame implements ActionListener {

    // for serializable classes
    private static final long serialVersionUID = -886910678584907545L;

    /**
     * The parent frame is the owner of the file chooser and message dialogs, so they are placed
     * over it.
     */
    private JFrame parentFrame = null;
    private JPanel graphContainer = new JPanel();
    private JnpsPSF_GRAPH graph = new JnpsPSF_GRAPH(480, 270);
    private JButton bGetPsf = new JButton("Save PSF...");
    private JButton bClose = new JButton("Dismiss");

    /**
     * This is the last performance given to drawPSF. getPSF takes the PSF file name and directory
     * from it and does nothing while it is null.
     */
    private JnpsPERFORMANCE perf = null;
    // used to get access to JNAPS server (host)
    private JnpsPREFS userPreferences = null;
    // used to get object's name
    private JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel = null;
    private JnpsREF_OBJECT_PANEL refObjectPanel = null;
    // PSF's filename (suggested)
    private String fileName = null;


    /**
     * Creates a new instance of JnpsPERFORMANCE_WIN.
     */
    JnpsPERFORMANCE_WIN(JFrame parentFrame) {

        this.parentFrame = parentFrame;
        setTitle("Resulting Performance");

        // Content pane
        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

        // Chart panel
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(graph);
        graphContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        graphContainer.add(panel);

        // Buttons panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 40)));
        buttonPanel.add(bGetPsf);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 15)));
        buttonPanel.add(bClose);
        buttonPanel.add(Box.createVerticalGlue());
        bGetPsf.setBackground(SystemColor.control);
        bGetPsf.setAlignmentX(Component.CENTER_ALIGNMENT);
        bGetPsf.addActionListener(this);
        bClose.setBackground(SystemColor.control);
        bClose.setAlignmentX(Component.CENTER_ALIGNMENT);
        bClose.addActionListener(this);

        // Adding
        contentPane.add(graphContainer);
        contentPane.add(buttonPanel);
        contentPane.add(Box.createRigidArea(new Dimension(15,0)));
        // pack sizes the frame to its contents once, and setResizable(false) keeps that size.
        pack();
        setResizable(false);
    }


    /**
     * Event processing method.
     */
    public void actionPerformed(ActionEvent e) {

        // calling "dismiss" button
        if (e.getSource() == bClose) {
            // This only hides the frame; the graph and the suggested file name are kept for the
            // next time it is shown.
            setVisible(false);
        }

        // calling "Save PSF..." button
        if (e.getSource() == bGetPsf) {
            getPSF();
        }
    }


    /**
     * this method sets values for external references.
     */
    public void setExternalReferences(JnpsSCIENCE_OBJECT_PANEL scienceObjectPanel, JnpsREF_OBJECT_PANEL refObjectPanel, JnpsPREFS userPreferences) {

        this.scienceObjectPanel = scienceObjectPanel;
        this.refObjectPanel = refObjectPanel;
        this.userPreferences = userPreferences;
    }


    /**
     * This method transmit 'perf' to JnpsPSF_GRAPH for drawing.
     */
    public void drawPSF(JnpsPERFORMANCE perf) {

        // The performance is stored so that getPSF saves the file belonging to the graph currently
        // drawn.
        this.perf = perf;
        graph.setPerformance(perf);
    }


    /**
     * This method gets the PSF file (from the server or a local directory) and saves it to a user-chosen file.
     */
    private void getPSF() {

        // Without a performance or preferences there is no source to locate, so the button
        // silently does nothing.
        if (perf == null || userPreferences == null) return;

        // create a file chooser
        JFileChooser chooser = new JFileChooser();
        JnpsFILE_FILTER filter = new JnpsFILE_FILTER();
        filter.addExtension("fits");
        filter.setDescription("(*.fits) FITS files");
        // Empty or missing IDs are replaced by fixed placeholders, so the suggested name always
        // has both parts.
        String scienceName = scienceObjectPanel.getScienceObject().getIDValue();
        if (scienceName == null || scienceName.length() == 0) scienceName = "NoTargName";
        String refName = refObjectPanel.getRefObject().getIDValue();
        if (refName == null || refName.length() == 0) refName = "NoGsName";
        // set a suggested file name
        if (fileName == null) fileName = scienceName.replace(' ', '_') + "-" + refName.replace(' ', '_') + "-PSF.fits";
        // The suggestion is built only once. A science ID of "M 31" with no reference ID gives
        // M_31-NoGsName-PSF.fits, and after a save the chosen name replaces it in later dialogs.
        chooser.setDialogTitle("Save PSF to file");
        chooser.setFileFilter(filter);
        // The chooser opens in the working directory from the preferences, resolved by JnpsUTILS.
        chooser.setCurrentDirectory(new File(JnpsUTILS.resolvePath(userPreferences.getWorkingDir())));
        chooser.setSelectedFile(new File(fileName));
        int returnVal = chooser.showSaveDialog(parentFrame);
        // Cancelling, closing the dialog or an error each return something other than
        // APPROVE_OPTION and abort the save.
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            // dialog cancelled
            return;
        }
        // keep the chosen name as next suggestion
        File fileToSave = chooser.getSelectedFile();
        fileName = fileToSave.getName();
        // confirm overwriting an existing file
        if (fileToSave.exists()) {
            Object[] options = {"OK", "Cancel"};
            String message = "OK to overwrite existing file " + fileName + " ?";
            int result = JOptionPane.showOptionDialog(parentFrame, message, "File exists",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            // Only the first option, OK, continues. Cancel or closing the dialog, which yields -1,
            // stops without writing.
            if (result != 0) return;
            // An existing file that cannot be written is refused before any download starts.
            if (!fileToSave.canWrite()) {
                JOptionPane.showMessageDialog(parentFrame, "No write permission for file '" + fileName + "'", "Wrong permission", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // get the psf file from the server (input)
        String inputFile = null;
        if (userPreferences.getWebAccessEnabled() == true) inputFile = "http://" + userPreferences.getServerHost() + "/" + JnpsPERFORMANCE.getPsfUrlBase() + "/" + perf.getPsfFilename();
        else inputFile = "file:" + perf.getPsfDirectory() + "/" + perf.getPsfFilename();
        System.out.println("Retrieving PSF file from: " + inputFile);

        // get input stream
        URL url = null;
        try {
            url = new URL(inputFile);
        } catch (MalformedURLException e) {
            JOptionPane.showMessageDialog(parentFrame, "Malformed URL: " + inputFile + "\n" +
                    "Check your settings...", "Bad URL", JOptionPane.ERROR_MESSAGE);
            return;
        }
        BufferedInputStream in = null;
        try {
            // Both kinds of URL go through URLConnection, so any failure to open, including a
            // missing local file, ends here with the same connection message.
            InputStream input = url.openConnection().getInputStream();
            in = new BufferedInputStream(input, 2880);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parentFrame, "Can't connect to server to retrieve PSF file !", "Connection error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // prepare the output stream
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileToSave);
        } catch (IOException e) {
            // The input is already open at this point, so it is closed before returning when the
            // output file cannot be created.
            try { in.close(); } catch (IOException e2) { }
            JOptionPane.showMessageDialog(parentFrame, "Can't write to file " + fileToSave.getName() + " !", "I/O error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // copy the file by blocks of 2880 bytes (FITS block size)
        byte b[]=new byte[2880];
        int offset = 0;
        int numBytesRead;
        try {
            // read may return fewer than 2880 bytes, so each pass writes only numBytesRead bytes.
            // A return of -1 marks the end of the source.
            while((numBytesRead = in.read(b, 0, 2880)) != -1) {
                out.write(b, 0, numBytesRead);
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parentFrame, "Error while saving PSF to file !", "I/O error", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Both streams are closed whatever happens during the copy, and failures while closing
            // are ignored.
            try { if (in != null) in.close(); } catch (IOException e) {}
            try { if (out != null) out.close(); } catch (IOException e) {}
        }
    }
}
