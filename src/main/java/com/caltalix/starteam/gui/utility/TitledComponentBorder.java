/*
 * Draws a titled border whose title is a Swing component rather than a string. getBorderInsets
 * reserves 4 pixels of padding plus the title component's preferred height. computeTitleBounds
 * places the component's rectangle for the chosen position and justification. paintBorder moves
 * the inner border's edge relative to that rectangle, paints it, fills the rectangle with the
 * component background and asks the title component to repaint. The class only sizes and clears
 * space for the title component; it never adds or lays it out.
 */
package com.caltalix.starteam.gui.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Border with a title on an arbitrary JComponent   
 */
public class TitledComponentBorder extends TitledBorder 
{
    /**
     * May be null until setTitleComponent; getBorderInsets copes with null, but paintBorder and
     * computeTitleBounds call it, so it must be set before painting.
     */
    protected JComponent titleComponent;
    
    /**
    * Titled Border with a space on the edge of each side 
    */
	public TitledComponentBorder(JComponent titleComp)
	{
		this(null, titleComp, LEFT, TOP);
	}
    
    /**
    * Titled Border with a space on the edge of each side 
    */
	public TitledComponentBorder(Border border)
	{
		this(border, null, LEFT, TOP);
	}
    
    /**
    * Titled Border with a space on the edge of each side
    * */
	public TitledComponentBorder(Border border, JComponent titleComp)
	{
		this(border, titleComp, LEFT, TOP);
	}
    
    /**
    * Can give a null title component and attach one later with setTitleComponent()
    */
	public TitledComponentBorder(Border border, JComponent titleComp, int titleJust, int titlePos)
	{
		// The title string, font and color are null because the component takes the place of the
		// text title.
		super(border, /*String title*/null, titleJust, titlePos, /*Font*/null, /*Color*/null);
        this.titleComponent = titleComp;
		// TitledBorder.getBorder returns the look-and-feel default when no border was given;
		// copying it into the field lets paintBorder and getBorderInsets use it directly.
		if (border == null)
		{
			this.border = super.getBorder();
		}
	}
    
    /**
    * Paints the border and clears the area behind the title component
    */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Starts 2 pixels inside the area on each side; the switch then moves the top or bottom
		// edge relative to the title.
		Rectangle borderR = new Rectangle(x+2, y+2, width-4, height-4);
		Insets   insets; 
        if (border != null)
		{
			insets = border.getBorderInsets(c);
		}
		else
		{
			insets = new Insets(0, 0, 0, 0);
		}
        Rectangle tR = new Rectangle( x, y, width, height );
        // These insets include the title height, and the title rectangle is placed from them.
        Insets compInsets = getBorderInsets(c);
        tR = computeTitleBounds(tR, compInsets);
		// BELOW_TOP and ABOVE_BOTTOM match no case, so the border keeps its full rectangle and the
		// title sits inside it.
		switch (titlePosition)
		{
			case DEFAULT_POSITION:
			case TOP:
                {
                    // Moves the top line to the middle of the title band: top inset 20 and inner
                    // top 1 give newY = 10 - 1 - 2 = 7, so the line sits at y + 9, beside a title
                    // spanning 2 to 18.
                    int newY = ((compInsets.top / 2) - insets.top) - 2;
                    borderR.y += newY;
                    borderR.height -= newY;
                    break;
                }
			case ABOVE_TOP:
                {
                    // The whole border drops below the title plus 2 pixels.
                    int offset = tR.height + 2;
                    borderR.y += offset;
                    borderR.height -= offset;
                    break;
                }
			case BOTTOM:
                {
                    // Mirror of TOP, but only the height shrinks, so the bottom line moves up
                    // toward the title's middle.
                    int newY = ((compInsets.bottom / 2) - insets.bottom) - 2;
                    borderR.height -= newY;
                    break;
                }
			case BELOW_BOTTOM:
                {
                    int offset = tR.height + 2;
                    borderR.height -= offset;
                    break;
                }
		}
		border.paintBorder(c, g, borderR.x, borderR.y,
				borderR.width, borderR.height);
		// Filling with the component's background erases the border line behind the title; the old
		// color is restored for later drawing.
		Color col = g.getColor();
		g.setColor(c.getBackground());
		g.fillRect(tR.x, tR.y, tR.width, tR.height);
		g.setColor(col);
		// The fill may cover the title component, so it is asked to repaint over it.
		titleComponent.repaint();
	}
	
	public Insets getBorderInsets(Component c, Insets insets)
	{
		Insets  borderInsets;
		if (border != null)
		{
			borderInsets = border.getBorderInsets(c);
		}
		else
		{
			borderInsets = new Insets(0, 0, 0, 0);
		}
        // Each side gets 4 pixels of padding on top of the inner border's insets; with no
        // component or no title only this is returned.
        int PAD = 4;
		insets.top    = PAD + borderInsets.top;
		insets.right  = PAD + borderInsets.right;
		insets.bottom = PAD + borderInsets.bottom;
		insets.left   = PAD + borderInsets.left;
		if (c == null || titleComponent == null) 
		{
			return insets;
		}
        
        int labelH = 0;
        if ( titleComponent != null )
        {
            labelH =titleComponent.getPreferredSize().height;
        }
            
        switch(titlePosition)
        {
            case DEFAULT_POSITION:
            case TOP:
                {
                    // Top becomes PAD plus the larger of title height and inner top, e.g. title 16
                    // and inner top 1 give 4 + 16 = 20.
                    insets.top += Math.max(labelH, borderInsets.top) - borderInsets.top;
                    break;
                }
            case ABOVE_TOP:
                {
                    // Positions off the border line add the full title height plus 2 (PAD / 2).
                    insets.top += labelH + PAD / 2;
                    break;
                }
            case BELOW_TOP:
                {
                    insets.top += labelH + PAD / 2;
                    break;
                }
            case ABOVE_BOTTOM:
                {
                    insets.bottom += labelH + PAD / 2;
                    break;
                }
            case BOTTOM:
                {
                    insets.bottom += Math.max(labelH, borderInsets.bottom) - borderInsets.bottom;
                    break;
                } 
            case BELOW_BOTTOM:
                {
                    insets.bottom += labelH + PAD / 2;
                    break;
                }     
         }
		return insets;
	}
    
      
    /**
    * Gets the titleComponent
    */
    public JComponent getTitleComponent()
    {
        return titleComponent;
    }
    
    /** 
    * Sets the titleComponent
    */
    public void setTitleComponent(JComponent comp)
    {
        titleComponent = comp;
    }
    
    /**
    * Computes the bounds of the title
    */
    public Rectangle computeTitleBounds( Rectangle container, Insets borderInsets)
    {
        int EDGE_SPACING = 5;
        int SPACING = 2;
        // Only the preferred size is used, and the bounds are relative to the container's origin.
        Dimension compSize = titleComponent.getPreferredSize();
        Rectangle tBounds = new Rectangle( 0, 0, compSize.width, compSize.height );
        switch(titlePosition)
        {
            case DEFAULT_POSITION:
            case TOP:
                {
                    // Centers the title in the top inset between 2-pixel gaps: inset 20 and height
                    // 16 give y = 2 + (20 - 4 - 16) / 2 = 2.
                    tBounds.y = SPACING + ((borderInsets.top - SPACING - SPACING - compSize.height) / 2);
                    break;
                }
            case ABOVE_TOP:
                {
                    tBounds.y = SPACING;
                    break;
                }
            case BELOW_TOP:
                {
                    tBounds.y = (borderInsets.top - compSize.height) - SPACING;
                    break;
                }
            case ABOVE_BOTTOM:
                {
                    // Starts 2 pixels below where the bottom inset begins, inside the border.
                    tBounds.y = (container.height - borderInsets.bottom) + SPACING;
                    break;
                }
            case BOTTOM:
                {
                    // Centers the title in the bottom inset the same way TOP does at the top.
                    tBounds.y = (container.height - borderInsets.bottom) + SPACING + ((borderInsets.bottom - SPACING - SPACING - compSize.height) / 2);  
                    break;
                }
            case BELOW_BOTTOM:
                {
                    tBounds.y =  container.height - compSize.height - SPACING;
                    break;
                }
           }
         // Left and default start 5 pixels past the left inset; CENTER ignores insets, e.g. width
         // 200 and title 60 give x = 70; LEADING or TRAILING match no case and leave x at 0.
         switch(titleJustification)
        {
            case LEFT:
            case DEFAULT_JUSTIFICATION:
                {
                    tBounds.x = EDGE_SPACING + borderInsets.left;
                    break;
                }
            case RIGHT:
                {
                    tBounds.x = (container.width - borderInsets.right) - EDGE_SPACING - tBounds.width;
                    break;
                }
            case CENTER:
                {
                    tBounds.x = (container.width - tBounds.width) / 2;
                    break;
                }
        }
        return tBounds;
    }
    
   
}
