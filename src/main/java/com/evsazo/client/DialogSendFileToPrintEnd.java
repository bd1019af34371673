/*
 * Shows an undecorated, always-on-top window with a bordered white panel and one bold blue line
 * confirming that the letter was sent, centred on the screen.
 */
package com.evsazo.client;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

public class DialogSendFileToPrintEnd extends javax.swing.JFrame {

    public DialogSendFileToPrintEnd(Window parent) {
        // Must come before initComponents, because its pack() makes the frame displayable and
        // setUndecorated is then refused.
        setUndecorated(true);
        initComponents();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the size from pack(); a 1920 by 1080 screen and a 400 by 40 window give the point
        // (760, 520).
        Point middlePoint = new Point(dim.width / 2 - this.getWidth() / 2, dim.height / 2 - this.getHeight() / 2);
        this.setLocation(middlePoint);
        this.setAlwaysOnTop(true);
        this.setVisible(true);
    }

    public static void main( String args[] ) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new DialogSendFileToPrintEnd(null);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;

    // End of variables declaration//GEN-END:variables
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // Closing this frame ends the whole JVM, and being undecorated it has no title-bar close
        // button.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel1.setForeground(new java.awt.Color(51, 0, 255));
        jLabel1.setText("Votre Courrier a bien \u00e9t\u00e9 envoy\u00e9 vers Simplify Post !");
        jPanel1.add(jLabel1);

        getContentPane().add(jPanel1);

        pack();
    }

}
