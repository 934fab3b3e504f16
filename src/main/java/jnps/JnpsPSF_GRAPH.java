package jnps;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormat;

/**
 *  Plots the PSF return from NAOS-PS
 */
public class JnpsPSF_GRAPH extends Canvas {


    private static final long serialVersionUID = 6518323811610091007L;

    private Dimension minSize;
    private int width, height;

    JnpsPERFORMANCE perf = null;

    JnpsPSF_GRAPH( int w, int h ) {

    width = w;
    height = h;

    minSize = new Dimension( width, height );
    }

    public Dimension getPreferredSize() {
    return( getMinimumSize() );
    }

    public synchronized Dimension getMinimumSize() {
    return( minSize );
    }

    public void setPerformance( JnpsPERFORMANCE perf ) {

    this.perf = perf;
    repaint();

    }

    /**
     * Draws nothing until setPerformance has supplied data.
     */
    public void paint( Graphics g ) {

    int i;

    setBackground( Color.white );

    if ( perf == null ) {
        return;
    }

    // Some defines
    int borderWidth = width;
    int borderHeight = height;

    int leftMargin = 50;
    int rightMargin = 20;
    int topMargin = 20;
    int bottomMargin = 35;

    int dataWidth = borderWidth - leftMargin - rightMargin;
    int dataHeight = borderHeight - topMargin - bottomMargin;

    // move the graphics origin to the desired position
    g.translate( leftMargin + dataWidth/2, topMargin + dataHeight );

    // Draw the x axis
    g.drawLine( -dataWidth/2, 0, dataWidth/2, 0 );

    // Draw the y axis
    g.drawLine( -dataWidth/2, 0, -dataWidth/2, -dataHeight );

    // Determine an appropriate scale for the x axis

    // get the size of a sample in arcsec into pixscale
    double pixscale = 206264.80624709636 * perf.getLambdaObs() * 1.e-6 / 16.0;

    // get the value at the edge of the field (make sure you don't try to get beyond array bounds)
    double edge = (perf.getNbPSFSampleOffAxis() - 1) * pixscale;

    // get the maximum value of the curve. Should be at the first element too.
    double maxVal = Math.max( perf.getPsfOffAxisXValue(0), perf.getPsfOffAxisYValue(0) );

    // start with a grid step of the leading digit of edge, one decade lower
    double exp10 = Math.floor( Math.log(edge)/Math.log(10.0) );
    // edge and maxVal must be positive; zero or negative gives a log of -infinity or NaN and the
    // grid loops cannot produce a sensible step.
    double xGrid = Math.floor( edge * Math.pow( 10.0, -exp10 ) ) * Math.pow( 10.0, exp10 - 1.0 );

    // increase the distance between the gridlines until there are at most 8
    int nX = (int)Math.ceil( edge / xGrid );
    while ( nX > 8 ) {
        xGrid = 2.0 * xGrid;
        nX = (int)Math.ceil( edge / xGrid );
    }
    double xAxisMax = nX * xGrid;

    // start with a grid step of the leading digit of maxVal, one decade lower
    exp10 = Math.floor( Math.log(maxVal)/Math.log(10.0) );
    double yGrid = Math.floor( maxVal * Math.pow( 10.0, -exp10 ) ) * Math.pow( 10.0, exp10 - 1.0 );

    // increase the distance between the gridlines until there are at most 10
    int nY = (int)Math.ceil( maxVal / yGrid );
    while ( nY > 10 ) {
        yGrid = 2.0 * yGrid;
        nY = (int)Math.ceil( maxVal / yGrid );
    }
    double yAxisMax = nY * yGrid;

    // scale factor to convert physical coordinates to "number of pixels from origin"
    double xfac = dataWidth/(2.0*xAxisMax);
    double yfac = dataHeight/(1.0*yAxisMax);

    // grid size in pixels
    int dx = (int)Math.round( xGrid*xfac );

    // get the font attributes for formatting the numbers
    DecimalFormat num = new DecimalFormat();
    num.setMinimumFractionDigits( 2 );
    num.setMaximumFractionDigits( 2 );

    int fontSizeMin = 6;
    int fontSize;
    boolean fontScaled = false;
    int labelHeight;
    int labelWidth;
    // The widest x label is the last one, so the font is sized against it.
    String maxOffset = num.format( nX*xGrid );
    labelHeight = bottomMargin/2;
    labelWidth = dx - 6;

    Font rawFont = g.getFont();
    FontMetrics fm = g.getFontMetrics();

    fontSize = rawFont.getSize();
    String family = rawFont.getName();
    int style = rawFont.getStyle();

    // Shrinks the font one point at a time until labels fit a grid step and half the bottom
    // margin, stopping at 6 points even if they still overflow.
    while ( fontScaled == false ) {

        if ( fm.getHeight() > labelHeight || fm.stringWidth( maxOffset ) > labelWidth ) {

        // stop if font too small, else scale down
        if ( fontSize <= fontSizeMin ) {
            fontScaled = true;
            continue;
        } else {
            fontSize--;
            g.setFont( new Font( family, style, fontSize ) );
            fm = g.getFontMetrics();
        }

        } else {
        fontScaled = true;
        }
    }

    // get the ascender of the new font
    int h = fm.getAscent();

    // label the x-axis
    for ( i = 0; i <= nX; i++ ) {

        int p = (int)Math.round( i*xGrid*xfac );

        g.drawLine( p, 0, p, -3 );
        g.drawLine( -p, 0, -p, -3 );

        String label = num.format( i * xGrid );
        int w = fm.stringWidth( label );
        g.drawString( label, p - w/2, h + 3 );
        g.drawString( label, -p- w/2, h + 3 );
    }

    // Now label the axis as a whole
    String axisLabel = "(arcsec)";
    int xWidth = fm.stringWidth( axisLabel );
    g.setColor( Color.black );
    g.drawString( axisLabel, -xWidth/2, 2*h + 6 );

    // step and label the y axis
    num.setMinimumFractionDigits(4);
    num.setMaximumFractionDigits(4);
    // Width of the largest y label, used to right-align all y labels against the axis.
    int w = fm.stringWidth( num.format(nY*yGrid) );

    for ( i = 1; i <= nY; i++ ) {

        int p = (int)Math.round( i*yGrid*yfac );

        g.drawLine( -dataWidth/2, -p, -dataWidth/2 + 3, -p );
        g.drawString( num.format(i*yGrid), -dataWidth/2 - w - 3, -p + h/2 );
    }

    // plot the x output
    g.setColor( Color.blue );

    // Starts at 1 because each segment joins sample i-1 to sample i.
    for ( i = 1; i < perf.getNbPSFSampleOffAxis(); i++ ) {

        int x1 = (int) Math.round( i*pixscale*xfac );
        int y1 = -(int) Math.round( perf.getPsfOffAxisXValue(i)*yfac );

        int x2 = (int) Math.round( (i-1)*pixscale*xfac );
        int y2 = -(int) Math.round( perf.getPsfOffAxisXValue(i-1)*yfac );

        g.drawLine( x1, y1, x2, y2 );
        g.drawLine( -x1, y1, -x2, y2 );
    }

    // draw the key
    g.drawLine( dataWidth/2-70, -dataHeight, dataWidth/2-40, -dataHeight );

    // plot the y output
    g.setColor( Color.red );

    for ( i = 1; i < perf.getNbPSFSampleOffAxis(); i++ ) {

        int x1 = (int) Math.round( i*pixscale*xfac );
        int y1 = -(int) Math.round( perf.getPsfOffAxisYValue(i)*yfac );

        int x2 = (int) Math.round( (i-1)*pixscale*xfac );
        int y2 = -(int) Math.round( perf.getPsfOffAxisYValue(i-1)*yfac );

        g.drawLine( x1, y1, x2, y2 );
        g.drawLine( -x1, y1, -x2, y2 );
    }

    g.drawLine( dataWidth/2-70, -dataHeight+15, dataWidth/2-40, -dataHeight+15 );

    // draw the title
    String dataLabel = "Point-Spread Function on target";
    int wP = fm.stringWidth( dataLabel );
    g.setColor( Color.black );
    g.drawString( dataLabel, -wP/2, -dataHeight - topMargin + h + 2 );

    // label the data
    g.drawString( "x axis", dataWidth/2-35, -dataHeight+h/2 );
    g.drawString( "y axis", dataWidth/2-35, -dataHeight+15+h/2 );

    g.drawString( "max = "+num.format(perf.getPsfOffAxisXValue(0)), dataWidth/2-95, -dataHeight+40+h/2 );

    num.setMinimumFractionDigits(3);
    num.setMaximumFractionDigits(3);
    g.drawString( "FWHM X = "+num.format(perf.getOffAxisFwhmXValue()), dataWidth/2-95, -dataHeight+60+h/2 );
    g.drawString( "FWHM Y = "+num.format(perf.getOffAxisFwhmYValue()), dataWidth/2-95, -dataHeight+80+h/2 );

    num.setMinimumFractionDigits(2);
    num.setMaximumFractionDigits(2);
    g.drawString( "Sr = "+num.format(perf.getSrOffAxisValue())+"%", dataWidth/2-95, -dataHeight+100+h/2 );

    }
}
