/*
 * Runs UniverseFrame.load on catalog files written to a temporary folder and paints the frame's
 * panel onto a 600x600 image. A missing file or one that fails to parse is reported on standard
 * error with its path, while good files still add their points. Without any files, the frame draws
 * usage text instead.
 */
package ixvifen.universe.gui;

import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ixvifen.universe.OUniverse;
import ixvifen.universe.objects.OPoint;

public class UniverseFrameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String file(String name, String text) throws Exception {
		File f = folder.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	/** The frame's panel painted on a 600 x 600 image; the frame is then closed. */
	static BufferedImage paint(OUniverse universe) {
		// The frame is disposed right after painting, so no window outlives the test.
		UniverseFrame frame = new UniverseFrame(universe);
		BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		frame.panel.paint(g);
		g.dispose();
		frame.dispose();
		return image;
	}

	@Test
	public void showsTheGoodCatalogsAndNamesTheBadOnes() throws Exception {
		// A ball 50 ly out on +x and a point 30 ly out on -x; radius 100 ly gives 3 pixels a ly.
		String good = file("good.cat", "#eaUd01\nn-- x-- y-- d-- t-- \nA   0   0   50  1   \nB   90  0   100 1   \n\n"
				+ "#eaU_00\nx-- y-- d--- \n180 0   30  \n"), bad = file("bad.cat", "#qaU_00\nx-- y-- d--- \n"),
				missing = new File(folder.getRoot(), "missing.cat").getPath();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is captured so the load report can be checked, and it is restored in
		// finally.
		System.setErr(new PrintStream(log, true));
		OUniverse universe;
		try {
			universe = UniverseFrame.load(new String[] { missing, good, bad });
		} finally {
			System.setErr(err);
		}
		String text = log.toString();
		// The bad file's unknown section header is reported with its path and a RuntimeException,
		// and the good file is never mentioned.
		assertTrue(text, text.contains(missing) && text.contains(bad + ": java.lang.RuntimeException: Unknown")
				&& !text.contains(good));
		OPoint[] points = universe.getPointArray();
		// The good file's ball A, its point B and the unnamed point give three points, with layers
		// numbered in that order.
		assertEquals(3, points.length);
		for (int i = 0; i < points.length; i++)
			assertEquals(i, points[i].getLayer());
		BufferedImage image = paint(universe);
		// Drawn where the ball and the point are, and not at their mirror places.
		assertNotEquals(0, image.getRGB(450, 300) & 0xffffff);
		assertNotEquals(0, image.getRGB(210, 300) & 0xffffff);
		assertEquals(0, image.getRGB(150, 300) & 0xffffff);
		assertEquals(0, image.getRGB(390, 300) & 0xffffff);
	}

	@Test
	public void withoutCatalogsShowsUsage() throws Exception {
		BufferedImage image = paint(UniverseFrame.load(new String[0]));
		int lit = 0;
		for (int x = 0; x < 600; x++)
			for (int y = 0; y < 600; y++)
				if ((image.getRGB(x, y) & 0xffffff) != 0)
					lit++;
		// More than 100 lit pixels means the usage text was drawn.
		assertTrue(lit > 100);
	}
}
