/*
 * Shows a small borderless, always-on-top window holding one bold blue message in a white,
 * black-bordered panel; the constructor lays it out, positions it beside an optional parent and
 * makes it visible itself.
 */
package com.evsazo.client;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The frame to display a message when the user is actually connected to Post
 */
public class PostConnectedDisplay extends JFrame
{

  private JLabel jLabel1;
  private JPanel jPanel1;

  public PostConnectedDisplay(Window parent)
  {
    setUndecorated(true);
    initComponents();
    // parent might be null.
    if (parent != null)
    {
      Point p = parent.getLocation();
      double x = p.getX();
      double y = p.getY();
      // This places the window 10 pixels right of the parent's preferred width and halfway down
      // its preferred height. For a parent at (100, 50) with preferred size 400x300, that gives
      // (510, 200). With no parent the window keeps its default location.
      Point p2 = new Point((int) x + (int) parent.getPreferredSize().getWidth() + 10, (int) y
              + (int) parent.getPreferredSize().getHeight() / 2);
      setLocation(p2);
    }
    // make the frame always on top.
    setAlwaysOnTop(true);
    // render the frame visible.
    setVisible(true);
  }

  private void initComponents()
  {

    jPanel1 = new JPanel();
    jLabel1 = new JLabel();

    // Closing this window exits the whole JVM.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setBackground(new Color(255, 255, 255));
    getContentPane().setLayout(new GridLayout(1, 0));

    jPanel1.setBackground(new Color(255, 255, 255));
    jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    // Style 1 is Font.BOLD.
    jLabel1.setFont(new Font("Tahoma", 1, 14));
    jLabel1.setForeground(new Color(51, 0, 255));
    jLabel1.setText("Vous êtes à présent connecté à Simplify Post !");
    jPanel1.add(jLabel1);

    getContentPane().add(jPanel1);
    pack();
  }

  /**
   * @param args
   *          the command line arguments
   */
  public static void main(String args[])
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        // No parent is given, so only the message window is shown, at its default location.
        new PostConnectedDisplay(null);
      }
    });
  }
}
