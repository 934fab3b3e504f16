/*
 * Shows the results of an AO optimization in a titled panel: five read-only fields for Strehl
 * ratios, transmission and FWHM, a read-only comment area, and two buttons that open a PSF window
 * and an AO-configuration window. setPerformance takes a new meta object, hands its AO config and
 * performance to the status window, then calls updatePanel. updatePanel formats the values,
 * enables the buttons when the object is optimized and passes the performance to the PSF window.
 * setPerfWindow must be called before updatePanel, clearAll or the PSF button is used, because
 * each of them dereferences the PSF window. updatePerformance reads the displayed text back into
 * the performance object.
 */
package jnps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * This class is a JPanel that contains some performance values.
 * The content is: actual Strehl Ratio on and off axis,
 * FWHM, transmission and user comment.
 */
public class JnpsPERFORMANCE_PANEL extends JPanel implements ActionListener {

    // for serializable classes
    private static final long serialVersionUID = -7110980303015153978L;

    // others objects
    private JnpsPERFORMANCE_WIN perfWin = null;
    /**
     * The floating AO-configuration window is created here and kept for the panel's lifetime.
     * setPerformance fills it, and it is shown only through the AO config button.
     */
    private JnpsAO_STATUS_WIN aoConfigStatus = new JnpsAO_STATUS_WIN();
    /**
     * Performance and AO config are taken from the meta object in the constructor and again in
     * setPerformance. updatePanel and updatePerformance work on whichever performance is current.
     */
    private JnpsPERFORMANCE performance = null;
    private JnpsAO_CONFIG aoconfig = null;
    private JnpsMETA_OBJECT metaObject = null;

    // user values
    private JTextField srOnAxisVal = new JTextField("", 5);
    /**
     * This label is kept as a field, unlike the other labels, because setAltWavelength rewrites
     * its text.
     */
    private JLabel srOnAxisAltLabel = new JLabel("Sr @ alt.lambda (on ref. object):", JLabel.RIGHT);
    private JTextField srOffAxisVal = new JTextField("", 5);
    private JTextField srOnAxisAltVal = new JTextField("", 5);
    private JTextField fwhmVal = new JTextField("", 5);
    private JTextField transVal = new JTextField("", 5);

    // buttons
    private JButton morePSF = new JButton("PSF ...");
    private JButton moreAO = new JButton("AO config ...");

    // text area
    private JTextArea comment = new JTextArea("*** User Information ***");

    // number formatter
    private DecimalFormat nf = new DecimalFormat();


    /**
     * This constructor builds the associated panel.
     */
    JnpsPERFORMANCE_PANEL(JnpsMETA_OBJECT metaObject) {

        // internal variables
        int hgap = 5, vgap = 5;
        JPanel srOnAxisPanel = new JPanel();
        JPanel srOnAxisAltPanel = new JPanel();
        JPanel srOffAxisPanel = new JPanel();
        JPanel fwhmPanel = new JPanel();
        JPanel resultPanel = new JPanel();
        JPanel transPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        JLabel srOnAxisLabel = new JLabel("Sr (on reference object):", JLabel.RIGHT);
        JLabel srOffAxisLabel = new JLabel("Sr (on target):", JLabel.RIGHT);
        JLabel fwhmLabel = new JLabel("FWHM (on reference object):", JLabel.RIGHT);
        JLabel transLabel = new JLabel("Transmission: ", JLabel.RIGHT);
        JLabel srOnAxisUnit = new JLabel("%", JLabel.LEFT);
        JLabel srOnAxisAltUnit = new JLabel("%", JLabel.LEFT);
        JLabel srOffAxisUnit = new JLabel("%", JLabel.LEFT);
        JLabel transUnit = new JLabel("%", JLabel.LEFT);
        JLabel fwhmUnit = new JLabel("arcsec", JLabel.LEFT);

        // keep allocated objects
        this.metaObject = metaObject;
        // metaObject must be non-null here. The initial performance and AO config come from it, so
        // getPerformance has a value before setPerformance is first called.
        performance = this.metaObject.getPerformance();
        aoconfig = this.metaObject.getAoConfig();

        // first panel
        srOnAxisPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hgap, vgap));
        srOnAxisPanel.add(srOnAxisLabel);
        srOnAxisPanel.add(srOnAxisVal);
        srOnAxisPanel.add(srOnAxisUnit);
        // Each unit label gets the same fixed 50x15 size, so the right-aligned fields in the five
        // rows line up vertically.
        srOnAxisUnit.setPreferredSize(new Dimension(50, 15));
        // The fields only display values; updatePanel and clearAll fill them.
        srOnAxisVal.setEditable(false);

        // second panel
        srOnAxisAltPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hgap, vgap));
        srOnAxisAltPanel.add(srOnAxisAltLabel);
        srOnAxisAltPanel.add(srOnAxisAltVal);
        srOnAxisAltPanel.add(srOnAxisAltUnit);
        srOnAxisAltUnit.setPreferredSize(new Dimension(50, 15));
        srOnAxisAltVal.setEditable(false);

        // third panel
        srOffAxisPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hgap, vgap));
        srOffAxisPanel.add(srOffAxisLabel);
        srOffAxisPanel.add(srOffAxisVal);
        srOffAxisPanel.add(srOffAxisUnit);
        srOffAxisUnit.setPreferredSize(new Dimension(50, 15));
        srOffAxisVal.setEditable(false);

        // fourth panel
        fwhmPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hgap, vgap));
        fwhmPanel.add(fwhmLabel);
        fwhmPanel.add(fwhmVal);
        fwhmPanel.add(fwhmUnit);
        fwhmUnit.setPreferredSize(new Dimension(50, 15));
        fwhmVal.setEditable(false);


        // fifth panel
        transPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, hgap, vgap));
        transPanel.add(transLabel);
        transPanel.add(transVal);
        transPanel.add(transUnit);
        transUnit.setPreferredSize(new Dimension(50, 15));
        transVal.setEditable(false);


        // buttons panel
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
        buttonPanel.add(morePSF);
        buttonPanel.add(moreAO);
        morePSF.setBackground(SystemColor.control);
        // Both buttons start disabled. Only updatePanel enables them, once the meta object reports
        // it is optimized.
        morePSF.setEnabled(false);
        morePSF.addActionListener(this);
        moreAO.setBackground(SystemColor.control);
        moreAO.setEnabled(false);
        moreAO.addActionListener(this);

        // building
        resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.Y_AXIS));
        resultPanel.add(srOnAxisPanel);
        resultPanel.add(srOnAxisAltPanel);
        resultPanel.add(srOffAxisPanel);
        resultPanel.add(fwhmPanel);
        resultPanel.add(transPanel);
        // A 20-pixel vertical gap separates the value rows from the buttons.
        resultPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        resultPanel.add(buttonPanel);
        // The 5,5,5,10 empty margin is placed outside whatever border the panel already has.
        resultPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10),
                resultPanel.getBorder()));


        // comment panel with the text comments
        comment.setFont(new Font("Serif", Font.PLAIN, 12));
        comment.setLineWrap(true);
        comment.setWrapStyleWord(true);
        // The user cannot edit the comment, but updatePerformance still copies its text back into
        // the performance.
        comment.setEditable(false);
        JScrollPane commentScroll = new JScrollPane(comment);
        commentScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        commentScroll.setPreferredSize(new Dimension(300, 180));
        commentScroll.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(5, 10, 5, 5),
                commentScroll.getBorder()));
        JPanel commentPanel = new JPanel();
        commentPanel.setLayout(new BoxLayout(commentPanel, BoxLayout.Y_AXIS));
        commentPanel.add(commentScroll);


        // main components
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Results go on the left and the comment on the right, with a 5-pixel strip closing the
        // row.
        this.add(resultPanel);
        this.add(commentPanel);
        this.add(Box.createRigidArea(new Dimension(5, 0)));
        this.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(
                        new Color(255, 100, 100), 2), "Resulting Performance"));

        // tips
        srOnAxisVal.setToolTipText("Estimated Strehl ratio on reference object, at observing wavelength");
        srOnAxisAltVal.setToolTipText("Estimated Strehl ratio on reference object, at alternate wavelength");
        srOffAxisVal.setToolTipText("Estimated Strehl ratio on target, at observing wavelength");
        fwhmVal.setToolTipText("Estimated FWHM on reference object, at observing wavelength");
        transVal.setToolTipText("Transmission to CONICA at observing wavelength for chosen AO config");
        comment.setToolTipText("Comments about AO optimization");
        morePSF.setToolTipText("Show estimated Point-Spread Function");
        moreAO.setToolTipText("Show optimized AO configuration");
    }


    /**
     * Event processing method.
     */
    public void actionPerformed(ActionEvent event) {

        // Shows the PSF window and redraws it with the current performance. perfWin must already
        // have been set through setPerfWindow.
        if (event.getSource() == morePSF) {
            perfWin.setVisible(true);
            perfWin.drawPSF(performance);
        }

        if (event.getSource() == moreAO) {
            // The status window already holds the data pushed by setPerformance, so it only needs
            // to be made visible.
            aoConfigStatus.setVisible(true);
        }
    }


    /**
     * This method set the alternate wavelength (only the label and the tip).
     */
    public void setAltWavelength(double lambda) {

        // For lambda 2.2 the label reads "Sr @ 2.2 (on ref. object):". The field's value is left
        // unchanged.
        srOnAxisAltLabel.setText("Sr @ " + String.valueOf(lambda) + " (on ref. object):");
        srOnAxisAltVal.setToolTipText("Estimated Strehl ratio on reference object, at "
                                      + String.valueOf(lambda) + " microns");
    }


    /**
     * This method set the performance for classe's action.
     */
    public void setPerformance(JnpsMETA_OBJECT metaObject) {

        this.metaObject = metaObject;
        performance = metaObject.getPerformance();
        aoconfig = metaObject.getAoConfig();
        // The AO config and performance are handed to the status window before updatePanel,
        // because updatePanel refreshes that window from the data it holds.
        aoConfigStatus.setAo(aoconfig);
        aoConfigStatus.setPerf(performance);
        updatePanel();
    }


    /**
     * This method set the reference for the PSF window.
     */
     public void setPerfWindow(JnpsPERFORMANCE_WIN perfWin) {this.perfWin = perfWin;}


    /**
     * This method refresh panel's fields.
     */
    public void updatePanel() {

        // set values for Sr & FWHM (negative values are shown as "***")
        nf.applyPattern("#.#");
        // The #.# pattern keeps at most one decimal with half-even rounding, so 12.34 shows as
        // 12.3 and 12.25 as 12.2. Any negative value shows as *** instead.
        double value = performance.getSrOnAxisValue();
        if (value < 0) {
            srOnAxisVal.setText("***");
        }
        else {
            srOnAxisVal.setText(nf.format(value));
        }

        value = performance.getSrOnAxisAltValue();
        if (value < 0) {
            srOnAxisAltVal.setText("***");
        }
        else {
            srOnAxisAltVal.setText(nf.format(value));
        }

        value = performance.getSrOffAxisValue();
        if (value < 0) {
            srOffAxisVal.setText("***");
        }
        else {
            srOffAxisVal.setText(nf.format(value));
        }

        // Transmission uses the same one-decimal pattern as the Strehl ratios.
        value = performance.getTransmissionValue();
        if (value < 0) {
            transVal.setText("***");
        }
        else {
            transVal.setText(nf.format(value));
        }

        // FWHM switches to three decimals. The pattern has no required integer digit, so 0.0456
        // arcsec shows as .046.
        nf.applyPattern("#.###");
        value = performance.getFwhmValue();
        if (value < 0) {
            fwhmVal.setText("***");
        }
        else {
            fwhmVal.setText(nf.format(value));
        }

        // aoConfig floating panel
        aoConfigStatus.updatePanel();

        // activate 'more...' buttons if necessary
        if (metaObject.isOptimized() == Boolean.TRUE) {

            // enable the PSF button only if there are off-axis PSF samples
            if (performance.getNbPSFSampleOffAxis() != 0) {
                // With an optimized result, the PSF button is enabled only when off-axis PSF
                // samples exist; a count of zero keeps it disabled.
                morePSF.setEnabled(true);
            } else {
                morePSF.setEnabled(false);
            }

            // The AO config button depends only on the optimized flag.
            moreAO.setEnabled(true);

        } else {
            // Without an optimized result, both buttons are disabled and both the PSF and AO
            // windows are hidden.
            morePSF.setEnabled(false);
            perfWin.setVisible(false);
            moreAO.setEnabled(false);
            aoConfigStatus.setVisible(false);
        }
        // The PSF window is redrawn on every refresh, whether or not it is visible and whether or
        // not the result is optimized.
        perfWin.drawPSF(performance);
        comment.setText(performance.getCommentValue());
    }


    /**
     * This method clear all panel fields.
     */
    public void clearAll() {

        nf.applyPattern("#.#");

        // The fields are set to the literal 0 rather than through the formatter. The button and
        // window states match the non-optimized branch of updatePanel.
        srOnAxisVal.setText("0");
        srOnAxisAltVal.setText("0");
        srOffAxisVal.setText("0");
        transVal.setText("0");

        nf.applyPattern("#.###");
        fwhmVal.setText("0");

        // disable buttons
        morePSF.setEnabled(false);
        perfWin.setVisible(false);
        moreAO.setEnabled(false);
        aoConfigStatus.setVisible(false);

        // clear comment
        comment.setText("");
    }


    /** this method returns a performance */
    public JnpsPERFORMANCE getPerformance() {return performance;}


    /**
     * This method updates the performance by reading the panel's fields.
     */
    public void updatePerformance()
    {
        try {
            // Each value is parsed from the displayed text and stored in order. If a field shows
            // ***, parsing it throws, and the catch ends the sequence, so only the setters before
            // that field have run. For example, *** in the off-axis field leaves both on-axis
            // Strehl values updated but transmission, FWHM and comment untouched.
            performance.setSrOnAxisValue(Double.valueOf(srOnAxisVal.getText()));
            performance.setSrOnAxisAltValue(Double.valueOf(srOnAxisAltVal.getText()));
            performance.setSrOffAxisValue(Double.valueOf(srOffAxisVal.getText()));
            performance.setTransmissionValue(Double.valueOf(transVal.getText()));
            performance.setFwhmValue(Double.valueOf(fwhmVal.getText()));
            performance.setCommentValue(comment.getText());
        } catch (Exception e) {
            // unparsable values are ignored
        }
    }
}
