/*
 * Modal dialog that places a caller-built panel above either an OK button or Yes and No buttons.
 * Both constructors pass the owner to JDialog and then call init, which adds the buttons, adjusts
 * the caller's size hint and packs. Pressing a button stores its code in m_dlgResult and disposes
 * the dialog, so the caller reads getDlgResult after show returns.
 */
package com.caltalix.starteam.admintool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/*
*  A simple modal message dialog with either an OK button or Yes/No buttons
*/

class ErrorMsgDialog extends JDialog
{
    /**
     * This is OK in single-button mode and Yes in question mode; m_button2 exists only in question
     * mode.
     */
    private JButton m_button1;
    private JButton m_button2 = null;
    /**
     * Closing the window without a button leaves the initial 0, the same as OK or Yes.
     */
    private int m_dlgResult = 0; // 0 - OK/yes, 2 - no

    public ErrorMsgDialog(Dialog parent, String title, JPanel pnContent, Dimension sizeContent, boolean asYesNoQuestion)
    {
        super(parent, title, true);
        init(pnContent, sizeContent, asYesNoQuestion);
    }

    public ErrorMsgDialog(Frame parent, String title, JPanel pnContent, Dimension sizeContent, boolean asYesNoQuestion)
    {
        super(parent, title, true);
        init(pnContent, sizeContent, asYesNoQuestion);
    }

    /**
     * The content goes in the center with an 8-pixel empty border, and the buttons go south in
     * their own bordered panel.
     */
    void init(JPanel pnContent, Dimension sizeContent, boolean asYesNoQuestion)
    {
        setResizable(false);

        getContentPane().setLayout(new BorderLayout());
        pnContent.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(pnContent, BorderLayout.CENTER);

        if (!asYesNoQuestion)
        {
            m_button1 = new JButton("OK");
            Container pnContent1 = UI.hcenter(m_button1);
            JPanel pnButtons = new JPanel();
            pnButtons.setLayout(new BorderLayout());
            pnButtons.add(pnContent1, BorderLayout.SOUTH);
            pnButtons.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            getContentPane().add(pnButtons, BorderLayout.SOUTH);
            // This mutates the caller's Dimension in place, adding one button height.
            sizeContent.setSize(sizeContent.width, sizeContent.height + m_button1.getPreferredSize().height);
        }
        else
        {
            m_button1 = new JButton("Yes");
            m_button2 = new JButton("No");
            Container pnContent1 = UI.horiz(m_button1, m_button2);
            JPanel pnButtons = new JPanel();
            pnButtons.setLayout(new BorderLayout());
            pnButtons.add(pnContent1, BorderLayout.SOUTH);
            pnButtons.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            getContentPane().add(pnButtons, BorderLayout.SOUTH);
            int buttonsWidth = m_button1.getPreferredSize().width + m_button2.getPreferredSize().width;

            // The width grows to at least both buttons' widths. For example, content 100 wide with
            // buttons 60 + 55 becomes 115, while content 150 wide stays 150.
            sizeContent.setSize((sizeContent.width >= buttonsWidth) ? sizeContent.width : buttonsWidth,
                    sizeContent.height + m_button1.getPreferredSize().height);
        }

        m_button1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                m_dlgResult = 0;
                // dispose ends the modal show() call in the caller.
                dispose();
            }
        });

        if (m_button2 != null)
        {
            m_button2.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    m_dlgResult = 2;
                    dispose();

                }
            });
        }

        setSize(sizeContent);
        pack();
    }

    public int getDlgResult()
    {
        return m_dlgResult;
    }

    public void paint(Graphics gra)
    {
        super.paint(gra);
    }

}
