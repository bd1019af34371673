/*
 * STAND-IN for net.iharder.dnd.FileDrop (a public-domain drag-and-drop helper that no registry
 * serves): only the members DialogPublipostage calls, written from that caller.
 */
package net.iharder.dnd;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets files be dropped on a component: the listener receives the dropped files. A drop target is
 * installed on the component and on every component it holds when this is built (replacing their
 * own drop target, so a text field among them no longer takes dropped text), so a drop anywhere
 * over it counts. Two kinds of drop are accepted, as a copy (the source keeps its files): a file
 * list (javaFileListFlavor), and a text/uri-list, as Linux desktops send, of which the file: URIs
 * are taken.
 */
public class FileDrop {

	/** The text/uri-list flavor, one URI a line (RFC 2483). */
	private static final DataFlavor URI_LIST_FLAVOR = createUriListFlavor();

	/**
	 * Receives the files of each drop holding at least one file.
	 */
	public static interface Listener {

		/**
		 * Called on the event dispatch thread when files are dropped.
		 * 
		 * @param files the dropped files, at least one
		 */
		void filesDropped(File[] files);
	}

	/**
	 * @param component the component files can be dropped on, with all its descendants
	 * @param listener  receives the dropped files
	 */
	public FileDrop(Component component, final Listener listener) {
		// Unlike the public FileDrop, which by default puts a border on a JComponent while files
		// are dragged over it, this stub changes no border during a drag.
		DropTargetAdapter dropTargetListener = new DropTargetAdapter() {

			@Override
			public void dragEnter(DropTargetDragEvent dtde) {
				checkDrag(dtde);
			}

			@Override
			public void dragOver(DropTargetDragEvent dtde) {
				checkDrag(dtde);
			}

			@Override
			public void dropActionChanged(DropTargetDragEvent dtde) {
				checkDrag(dtde);
			}

			public void drop(DropTargetDropEvent dtde) {
				boolean isFileDrop = dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
						|| dtde.isDataFlavorSupported(URI_LIST_FLAVOR);
				if (!isFileDrop || (dtde.getSourceActions() & DnDConstants.ACTION_COPY) == 0) {
					dtde.rejectDrop();
					return;
				}

				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				File[] files;
				try {
					files = getFiles(dtde.getTransferable());
				} catch (UnsupportedFlavorException | IOException e) {
					e.printStackTrace();
					dtde.dropComplete(false);
					return;
				}
				dtde.dropComplete(files.length > 0);

				if (files.length > 0) {
					listener.filesDropped(files);
				}
			}
		};

		install(component, dropTargetListener);
	}

	private static DataFlavor createUriListFlavor() {
		try {
			return new DataFlavor("text/uri-list;class=java.lang.String");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Puts a drop target on the component and its descendants.
	 */
	private static void install(Component component, DropTargetAdapter dropTargetListener) {
		new DropTarget(component, DnDConstants.ACTION_COPY, dropTargetListener, true);
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				install(children[i], dropTargetListener);
			}
		}
	}

	/**
	 * Accepts a drag of files that can be copied, refuses any other.
	 */
	private static void checkDrag(DropTargetDragEvent dtde) {
		boolean isFileDrag = dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| dtde.isDataFlavorSupported(URI_LIST_FLAVOR);
		if (isFileDrag && (dtde.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			dtde.rejectDrag();
		}
	}

	/**
	 * @return the dropped files: the file list when there is one, otherwise the files of the
	 *         file: URIs of the URI list (other URIs, blank and comment lines are skipped)
	 */
	private static File[] getFiles(Transferable transferable) throws UnsupportedFlavorException, IOException {
		List<File> files = new ArrayList<File>();

		if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			List<?> list = (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
			for (int i = 0; i < list.size(); i++) {
				files.add((File) list.get(i));
			}
		} else {
			String uriList = (String) transferable.getTransferData(URI_LIST_FLAVOR);
			String[] lines = uriList.split("\r\n|\r|\n");
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i].trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				File file = toFile(line);
				if (file != null) {
					files.add(file);
				}
			}
		}

		return files.toArray(new File[files.size()]);
	}

	/**
	 * @return the local file of a file: URI ("file:///home/a%20b.pdf", or with the host
	 *         "localhost"), null for another URI or a file on another host
	 */
	private static File toFile(String line) {
		try {
			URI uri = new URI(line);
			if (!"file".equalsIgnoreCase(uri.getScheme())) {
				return null;
			}
			String authority = uri.getAuthority();
			if (authority != null && authority.length() > 0) {
				if (!authority.equalsIgnoreCase("localhost")) {
					return null;
				}
				uri = new URI("file", null, uri.getPath(), null);
			}
			return new File(uri);
		} catch (URISyntaxException | IllegalArgumentException e) {
			return null;
		}
	}
}
