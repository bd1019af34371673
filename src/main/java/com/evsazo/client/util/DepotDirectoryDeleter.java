package com.evsazo.client.util;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * Utilitaire de suppression du contenu du Dossier Depot.
 */
public class DepotDirectoryDeleter {
    /** Constructeur. */
    protected DepotDirectoryDeleter() {

    }

    /**
     * Supprimer le contenu du Dossier Depot.
     */
    public static void delete() {
        File depot = new File(UserPreferencesManager.getDepotDir());

        // listFiles returns null if the folder is missing or unreadable, which would fail the
        // loop.
        File[] filesToDelete = depot.listFiles();

        // Only direct entries are deleted; a non-empty subfolder is not removed.
        for (int i = 0; i < filesToDelete.length; i++) {
            filesToDelete[i].delete();
        }

    }

    /**
     * Supprimer le contenu du Dossier Save Depot.
     */
    public static void deleteSaveDir() {
        File depotSave = new File(UserPreferencesManager.getDepotDirSave());

        File[] filesToDelete = depotSave.listFiles();

        for (int i = 0; i < filesToDelete.length; i++) {
            filesToDelete[i].delete();
        }

    }

    /**
     * Sauvegarde du Dossier Depot et suppression de celui-ci.
     */
    public static void saveAndDelete() {
        File depot = new File(UserPreferencesManager.getDepotDir());
        File depotSave = new File(UserPreferencesManager.getDepotDirSave());

        try {
            // A failed copy is reported and the depot is then kept as it is.
            FileUtils.copyDirectory(depot, depotSave);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Impossible de sauvegarder les impressions en cours");
            return;
        }
        delete();
    }

    /**
     * Restauration de la sauvegarde si elle contient des PDF, puis suppression de celle-ci.
     */
    public static void restoreAndDeleteSave() {
        File depot = new File(UserPreferencesManager.getDepotDir());
        File depotSave = new File(UserPreferencesManager.getDepotDirSave());

        File[] savedFiles = depotSave.listFiles(new PdfFilenameFilter());
        // Restores only when the save folder holds at least one file matching PdfFilenameFilter;
        // otherwise the save is left in place.
        if (savedFiles.length != 0) {
            try {
                // The whole save folder is copied back, not only the PDF files.
                FileUtils.copyDirectory(depotSave, depot);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(null, "Impossible de restaurer les impressions précédentes.");
                // On a failed restore the save is kept so it can be tried again.
                return;
            }
        } else {
            return;
        }

        // Listed again without the filter so non-PDF files are deleted too.
        savedFiles = depotSave.listFiles();
        // Suppression fichier par fichier.
        for (int i = 0; i < savedFiles.length; i++) {
            savedFiles[i].delete();
        }
    }

}
