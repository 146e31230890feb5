/*
 * Builds a tree of string nodes from slash-separated paths, and turns selected tree paths back
 * into such strings. Paths share nodes for common prefixes: adding "a/b" and then "a/c" gives one
 * node "a" with children "b" and "c".
 */
package ixvifen.universe.gui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A simple tree model based on path-like strings.
 */
public class PathTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;

	DefaultMutableTreeNode root;

	public PathTreeModel(DefaultMutableTreeNode root) {
		super(root);
		this.root = root;
	}

	public void addPaths(String[] paths) {
		for (int i = 0; i < paths.length; i++) {
			// split drops trailing empty pieces, so "a/b/" adds the same nodes as "a/b".
			String[] path = paths[i].split("/");
			
			insertPath(root, path, 0);
		}

	}
	
	public String[] toPathStrings(TreePath[] paths) {
		String[] result = new String[paths.length];
		
		for (int i = 0; i < paths.length; i++) {
			StringBuffer buff = new StringBuffer();
			// j starts at 1 to skip the root, so root→a→b becomes "a/b" and the root itself "".
			for (int j = 1; j < paths[i].getPathCount(); j++) {
				buff.append(paths[i].getPathComponent(j));
				buff.append('/');
			}
			
			// Drops the single slash that the loop leaves after the last component.
			if (buff.length() > 0 && buff.lastIndexOf("/") == buff.length() - 1)
				buff.deleteCharAt(buff.lastIndexOf("/"));
			result[i] = buff.toString();
		}
		
		return result;
	}

	void insertPath(DefaultMutableTreeNode root, String[] path, int index) {
		if (index >= path.length)
			return;

		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);

			// Segments are matched by equals, so this method never adds a second child equal to an
			// existing one.
			if (child.getUserObject().equals(path[index])) {
				insertPath(child, path, index+1);
				
				return;
			}
		}

		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(path[index]);
		root.add(newNode);
		insertPath(newNode, path, index+1);
	}
	
}
