/*
 * Holds the camera for a 3D view of an OUniverse as a chain of Transform3D matrices for
 * orientation, turn, pan, position, scale, flip and window centre. Each setter changes one link
 * and ends in composeWorld or rebuildMatrices. Those multiply the chain into combinedMatrix, apply
 * it to every point, optionally run the current projection, update the ruler and compass
 * transforms and notify listeners. paint then draws the overlays and visits the universe with the
 * renderer, and the two pickers are flagged for re-sorting on each change through listeners they
 * register.
 */
package ixvifen.universe;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import ixvifen.universe.objects.OPoint;
import ixvifen.universe.projection.ArcTanProjection;
import ixvifen.universe.projection.InverseProjection;
import ixvifen.universe.projection.Picker;
import ixvifen.universe.projection.Projection;
import ixvifen.universe.projection.Renderer;
import ixvifen.universe.projection.SphericalProjection;
import ixvifen.universe.projection.TransformVisitor;

public class UniverseView {

	/**
	 * Starts with a fresh OUniverse so that the constructor and early setters have one to
	 * transform.
	 */
	protected OUniverse universe = new OUniverse();

	protected final Point3 home;
	
	protected Point3 position;
	
	protected Overlay.Ruler ruler;
	
	protected Overlay.Compass compass;
	
	/**
	 * Stays 0 until setWindowSize runs, so updateScale yields a scale of 0 until then.
	 */
	protected double minWindowSide;
	
	protected double magnification;
	
	protected double scale;
	
	protected Transform3D scaleMatrix;
	
	protected Transform3D pixelMatrix;
	
	protected Transform3D orientation;
	
	protected Transform3D accumulated;
	
	protected Transform3D panMatrix;
	
	protected Transform3D centerMatrix;
	
	protected Transform3D positionMatrix;
	
	protected Transform3D renderMatrix;
	
	protected Transform3D tmpMatrix;
	
	protected Transform3D drawMatrix;
	
	protected Transform3D offsetMatrix;
	
	protected Transform3D turnMatrix;
	
	protected Transform3D spareMatrix;
	
	protected Transform3D worldMatrix;
	
	protected Transform3D combinedMatrix;

	protected int viewIndex = 0;

	/**
	 * viewIndex selects among these. nextMode cycles 0, 1, 2, 0, and setViewIndex needs a value in
	 * that range or the array lookup throws.
	 */
	protected Projection[] modes = { new InverseProjection(), new ArcTanProjection(), new SphericalProjection() };

	protected Projection currentMode;

	String message;
	
	double centerX;
	
	double centerY;

	protected Renderer renderer = new Renderer();

	protected Picker pointPicker;

	protected Picker spacePicker;

	protected TransformVisitor transformVisitor = new TransformVisitor();

	protected boolean smallView;

	protected boolean autoRender;

	/**
	 * Mode codes for adjustTransform: codes 0 to 2 turn the view about its own axes, and 3 to 5
	 * rotate the pan matrix.
	 */
	public static final int AXIS_Z = 2;
	public static final int AXIS_Y = 1;
	public static final int AXIS_X = 0;
	public static final int PAN_Z = 5;
	public static final int PAN_Y = 4;
	public static final int PAN_X = 3;

	public void setMessage(String message) {
		this.message = message;
	}

	public synchronized void applyScale(double scale) {
		for (Rescalable r : this.universe.controlPointArray) {
			r.rescale(scale);
		}
		composeWorld();
	}

	public synchronized Point3 getHome() {
		return this.home;
	}

	public Projection[] getModes() {
		return this.modes;
	}

	public synchronized void nextMode() {
		this.viewIndex = ((this.viewIndex + 1) % this.modes.length);
		this.currentMode = this.modes[this.viewIndex];
		composeWorld();
	}

	public synchronized void setViewIndex(int index) {
		this.viewIndex = index;
		this.currentMode = this.modes[this.viewIndex];
		composeWorld();
	}

	public synchronized void setAutoRender(boolean value) {
		this.autoRender = value;
		composeWorld();
	}

	public synchronized void setDistance(double dist) {
		// For example, dist 5 gives a small view: paint skips the ruler and rebuildMatrices runs
		// the current projection over the points.
		this.smallView = (dist < 10.0D);

		for (int i = 0; i < this.modes.length; i++) {
			this.modes[i].setObsRelDistance(dist);
		}
		composeWorld();
	}

	public synchronized Renderer getRenderer() {
		return this.renderer;
	}

	public synchronized void setRenderer(Renderer r) {
		this.renderer = r;
	}

	public synchronized void paint(Graphics g) {
		// The message replaces everything else only while the universe has no points. Otherwise
		// the overlays are drawn first, so the points land on top of them.
		if ((this.message != null) && (this.universe.pointCount() == 0)) {
			drawMessage(g, this.message);
			return;
		}

		if (!this.smallView) {
			this.ruler.paint(g);
		}
		if (this.autoRender) {
			this.compass.paint(g);
		}

		this.renderer.setGraphics(g);
		this.universe.accept(this.renderer);
	}

	public synchronized void animateTo(Point3 position) {
		// 20 steps at 50 ms: 21 ticks, about one second. The last tick sets the exact target.
		// A copy, since each tick's setPosition moves the view's own position.
		Transition t = new Transition(new Point3(getPosition()), position, 20);
		t.start();
	}

	public synchronized OUniverse getUniverse() {
		return this.universe;
	}

	public synchronized void setUniverse(OUniverse u) {
		this.universe = u;

		this.ruler = new Overlay.Ruler(-5, 11, this.minWindowSide);
		this.compass = new Overlay.Compass(6, this);

		if (!this.position.equals(this.home)) {
			this.universe.accept(this.transformVisitor);
		}
		// Scale is recomputed from the new universe's radius. notifyListeners(true) marks this as
		// a universe change, unlike the false passed after camera changes.
		updateScale();
		notifyListeners(true);
	}

	public synchronized void setMagnification(double mag) {
		this.magnification = mag;

		for (int i = 0; i < this.modes.length; i++) {
			this.modes[i].setMagnification(mag);
		}
		updateScale();
	}

	public synchronized void adjustTransform(double angle, int mode) {
		// An unknown mode changes no matrix but still recomposes. The Y turn is negated relative
		// to the other two axes.
		switch (mode) {
		case AXIS_X:
			this.turnMatrix.rotateLocalX(angle);
			break;
		case AXIS_Y:
			this.turnMatrix.rotateLocalY(-angle);
			break;
		case AXIS_Z:
			this.turnMatrix.rotateLocalZ(angle);
			break;
		case PAN_X:
			this.panMatrix.rotateX(angle);
			break;
		case PAN_Y:
			this.panMatrix.rotateY(angle);
			break;
		case PAN_Z:
			this.panMatrix.rotateZ(angle);
		}

		composeWorld();
	}

	public synchronized Point3 spaceAt(Point p) {
		// Both pickers visit the universe after the screen point is set. pointAt casts the result,
		// so that picker must return an OPoint or null.
		this.spacePicker.setPoint(p);
		this.universe.accept(this.spacePicker);
		return this.spacePicker.getSpacePoint();
	}

	public synchronized OPoint pointAt(Point p) {
		this.pointPicker.setPoint(p);
		this.universe.accept(this.pointPicker);
		return (OPoint) this.pointPicker.getSpacePoint();
	}

	public synchronized OPoint findPoint(int layer) {
		// Returns the first point on the layer, or null. isPointSelected therefore throws
		// NullPointerException for an unknown layer.
		for (OPoint op : this.universe.pointArray) {
			if (op.getLayer() == layer)
				return op;
		}
		return null;
	}

	public synchronized boolean isPointSelected(int layer) {
		return findPoint(layer).isSelected();
	}

	public void selectExclusive(int layer) {
		// This method is not synchronized. All points are cleared even when the layer is missing,
		// and listeners are notified either way; selectPoint, by contrast, notifies only on
		// success.
		deselectAll();
		try {
			findPoint(layer).setSelected(true);
		} catch (Exception e) {
		}
		notifyListeners(false);
	}

	public synchronized void selectPoint(int layer) {
		try {
			findPoint(layer).setSelected(true);
			notifyListeners(false);
		} catch (Exception e) {
		}
	}

	public synchronized void deselectPoint(int layer) {
		try {
			findPoint(layer).setSelected(false);
			notifyListeners(false);
		} catch (Exception e) {
		}
	}

	public synchronized void clearSelection() {
		deselectAll();
		notifyListeners(false);
	}

	void deselectAll() {
		for (OPoint op : this.universe.pointArray) {
			op.setSelected(false);
		}
	}

	public synchronized Picker getPointPicker() {
		return this.pointPicker;
	}

	public synchronized void setPointPicker(Picker p) {
		this.pointPicker = p;
		// Each call registers another listener. All of them read the field, so they flag whichever
		// picker is current for re-sorting after any change.
		addListener(new ChangeListener() {
			@Override
			public void changed(boolean universeChanged) {
				UniverseView.this.pointPicker.setMustSort(true);
			}
		});
	}

	public synchronized void setWindowSize(int width, int height) {
		for (int i = 0; i < this.modes.length; i++) {
			this.modes[i].setWindowSize(width, height);
		}
		// For example, 800 x 600 gives minWindowSide 600 and a centre translation of (400, 300).
		this.minWindowSide = Math.min(width, height);

		this.centerMatrix.setIdentity();
		this.centerX = (width / 2.0D);
		this.centerY = (height / 2.0D);
		this.centerMatrix.translate(this.centerX, this.centerY, 0.0D);
		updateScale();
	}

	public synchronized void setPan(double dx, double dy) {
		this.panMatrix.rotateX(dx);
		this.panMatrix.rotateY(dy);
		composeWorld();
	}

	public synchronized void resetView() {
		// Pan is reset to the stored orientation and the local turn is cleared. accumulated is
		// left unchanged.
		this.panMatrix.setIdentity();
		this.panMatrix.multiply(this.orientation);
		this.turnMatrix.setIdentity();
		composeWorld();
	}

	public synchronized Transform3D getWorldMatrix() {
		return this.worldMatrix;
	}

	public synchronized void setWorldMatrix(Transform3D aWorld) {
		// Replaces the world matrix without calling composeWorld. The next composing setter
		// therefore rebuilds it from orientation, turn, accumulated and pan, dropping this value.
		this.worldMatrix.setIdentity();
		this.worldMatrix.preMultiply(aWorld);
		rebuildMatrices();
	}

	public synchronized double getScale() {
		return this.scale;
	}

	public synchronized Transform3D getScreenMatrix() {
		// Built from the transposed world matrix, the negated translation of positionMatrix, and
		// offsetMatrix scaled by 1 / scale, with no window-centre step.
		Transform3D screen = new Transform3D();
		screen.preMultiply(this.worldMatrix);
		screen.transpose();

		Transform3D shift = new Transform3D();
		shift.translate(-this.positionMatrix.m03, -this.positionMatrix.m13, -this.positionMatrix.m23);

		Transform3D trans = new Transform3D();
		trans.preMultiply(this.offsetMatrix);
		trans.scale(1.0D / this.scale);

		trans.preMultiply(screen);
		trans.preMultiply(shift);

		return trans;
	}

	public synchronized void applyMatrix(Transform3D trans) {
		// The rotation held in turn, orientation and accumulated is multiplied into pan before
		// turn is reset. trans then becomes the new orientation, and accumulated becomes its
		// transpose.
		this.turnMatrix.multiply(this.orientation);

		this.turnMatrix.preMultiply(this.accumulated);

		this.panMatrix.multiply(this.turnMatrix);
		this.turnMatrix.setIdentity();

		this.orientation.setIdentity();
		this.orientation.preMultiply(trans);

		this.accumulated.setIdentity();
		this.accumulated.preMultiply(this.orientation);
		this.accumulated.transpose();

		composeWorld();
	}

	protected void updateScale() {
		// For example, a 600-pixel side, magnification 1 and radius 50 give 600 / 100 = 6 pixels
		// per unit, so the universe's diameter spans the smaller window side.
		this.scale = (this.minWindowSide * this.magnification / (this.universe.getRadius() * 2.0D));

		this.scaleMatrix.setIdentity();
		this.scaleMatrix.scale(this.scale);

		this.pixelMatrix.setIdentity();
		this.pixelMatrix.scale(this.scale);

		composeWorld();
	}

	public synchronized Point3 getPosition() {
		return this.position;
	}

	public synchronized void setPosition(Point3 p) {
		// Values are copied, so callers may reuse their Point3. The visitor measures from the
		// view's own position.
		this.position.x = p.x;
		this.position.y = p.y;
		this.position.z = p.z;

		this.transformVisitor.position = this.position;
		this.universe.accept(this.transformVisitor);

		this.positionMatrix.setIdentity();
		// Translating by -p brings the viewed position to the origin before the world rotation.
		this.positionMatrix.translate(-p.x, -p.y, -p.z);

		composeWorld();
	}

	protected void composeWorld() {
		// Rebuilt from identity, so right after this call worldMatrix reflects only the current
		// orientation, turn, accumulated and pan matrices.
		this.worldMatrix.setIdentity();
		this.worldMatrix.preMultiply(this.orientation);
		this.worldMatrix.preMultiply(this.turnMatrix);
		this.worldMatrix.preMultiply(this.accumulated);
		this.worldMatrix.preMultiply(this.panMatrix);

		rebuildMatrices();
	}

	protected void rebuildMatrices() {
		// combinedMatrix chains position, world, scale, offset and window centre. Every point is
		// transformed by it, so any change to those links must pass through here.
		this.combinedMatrix.setIdentity();
		this.combinedMatrix.preMultiply(this.positionMatrix);

		this.combinedMatrix.preMultiply(this.worldMatrix);

		this.combinedMatrix.preMultiply(this.scaleMatrix);
		this.combinedMatrix.preMultiply(this.offsetMatrix);
		this.combinedMatrix.preMultiply(this.centerMatrix);

		this.universe.transformAll(this.combinedMatrix);

		if (this.smallView) {
			this.universe.accept(this.currentMode);
		}

		// drawMatrix leaves out the position shift and uses pixelMatrix, so the ruler follows
		// rotation and zoom but not movement.
		this.drawMatrix.setIdentity();
		this.drawMatrix.preMultiply(this.accumulated);
		this.drawMatrix.preMultiply(this.worldMatrix);
		this.drawMatrix.preMultiply(this.pixelMatrix);
		this.drawMatrix.preMultiply(this.offsetMatrix);
		this.drawMatrix.preMultiply(this.centerMatrix);
		this.ruler.setTransform(this.drawMatrix);

		this.renderMatrix.setIdentity();
		this.renderMatrix.preMultiply(this.accumulated);
		this.renderMatrix.preMultiply(this.worldMatrix);

		// The compass is scaled to half the smaller window side, regardless of magnification and
		// universe radius.
		this.renderMatrix.scale(this.minWindowSide / 2.0D);
		this.renderMatrix.preMultiply(this.offsetMatrix);
		this.renderMatrix.preMultiply(this.centerMatrix);

		this.compass.setTransform(this.renderMatrix);

		notifyListeners(false);
	}

	public boolean getSmallView() {
		return this.smallView;
	}

	public void setSpacePicker(Picker p) {
		this.spacePicker = p;
		addListener(new ChangeListener() {
			@Override
			public void changed(boolean universeChanged) {
				UniverseView.this.spacePicker.setMustSort(true);
			}
		});
	}

	/**
	 * Like every field initializer, this runs before the constructor body, so setPointPicker there
	 * can already add listeners.
	 */
	protected Vector<ChangeListener> listeners = new Vector<ChangeListener>();

	public void addListener(ChangeListener l) {
		this.listeners.add(l);
	}

	public void removeListener(ChangeListener l) {
		this.listeners.remove(l);
	}

	public void refresh() {
		rebuildMatrices();
	}

	protected void notifyListeners(boolean universeChanged) {
		// Indexed over the live Vector, so a listener added during notification is reached in the
		// same pass.
		for (int i = 0; i < this.listeners.size(); i++) {
			this.listeners.get(i).changed(universeChanged);
		}
	}

	public synchronized double getMagnification() {
		return this.magnification;
	}

	void drawMessage(Graphics g, String text) {
		g.setColor(Color.GRAY);
		Font font = g.getFont();
		// The message uses 25-point text in the current face and style, and the previous font is
		// restored afterwards.
		g.setFont(new Font(font.getName(), font.getStyle(), 25));
		Point origin = messageOrigin(g, text);
		for (String line : text.split("\n")) {
			g.drawString(line, origin.x, origin.y);
			origin.y += g.getFontMetrics().getHeight();
		}
		g.setFont(font);
	}

	Point messageOrigin(Graphics g, String text) {
		String[] lines = text.split("\n");
		int lineHeight = g.getFontMetrics().getHeight();
		// Width starts at one line height as a minimum. The block is right-aligned to the smaller
		// window side and centred vertically on it. For example, side 600, line height 30 and two
		// lines give y = (600 - 60 + 30) / 2 = 285, and a widest line of 200 gives x = 400.
		int width = lineHeight;
		for (String line : lines) {
			width = Math.max(width, SwingUtilities.computeStringWidth(g.getFontMetrics(), line));
		}
		int x = (int) this.minWindowSide - width;
		int y = ((int) this.minWindowSide - lineHeight * lines.length + lineHeight) / 2;
		return new Point(x, y);
	}

	public UniverseView() {
		this.magnification = 1.0D;
		this.scaleMatrix = new Transform3D();
		this.pixelMatrix = new Transform3D();
		this.orientation = new Transform3D();
		this.accumulated = new Transform3D();
		this.panMatrix = new Transform3D();
		this.centerMatrix = new Transform3D();
		this.positionMatrix = new Transform3D();
		this.renderMatrix = new Transform3D();

		this.drawMatrix = new Transform3D();
		this.offsetMatrix = new Transform3D();
		this.offsetMatrix.setFlipY();

		this.turnMatrix = new Transform3D();
		this.worldMatrix = new Transform3D();

		this.combinedMatrix = new Transform3D();

		this.home = new Point3();
		this.position = new Point3();

		// A side of 300 is used until setUniverse rebuilds the ruler with minWindowSide.
		this.ruler = new Overlay.Ruler(-5, 11, 300.0D);
		this.compass = new Overlay.Compass(6, this);

		this.currentMode = this.modes[0];

		setPointPicker(new Picker());
		setSpacePicker(new Picker());
	}

	public interface ChangeListener {
		void changed(boolean universeChanged);
	}

	private class Transition implements ActionListener {
		Point3 from;

		Point3 to;

		Point3 current;

		int step;

		int steps;

		Timer timer;

		public void start() {
			this.timer.start();
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			// Step s places current at from + (to - from) * s / steps, so with 20 steps, step 10
			// is the midpoint.
			this.current.x = ((this.to.x - this.from.x) * this.step / this.steps + this.from.x);
			this.current.y = ((this.to.y - this.from.y) * this.step / this.steps + this.from.y);
			this.current.z = ((this.to.z - this.from.z) * this.step / this.steps + this.from.z);
			UniverseView.this.setPosition(this.current);
			this.step += 1;

			if (this.step > this.steps) {
				UniverseView.this.setPosition(this.to);
				this.timer.stop();
			}
		}

		public Transition(Point3 from, Point3 to, int steps) {
			this.from = from;
			this.to = to;
			this.steps = steps;
			this.step = 0;
			this.current = new Point3(0.0D, 0.0D, 0.0D);
			this.timer = new Timer(50, this);
			// With no initial delay, the first tick at step 0 comes as soon as the timer starts.
			// Coalescing merges ticks that fall behind.
			this.timer.setInitialDelay(0);
			this.timer.setCoalesce(true);
			this.timer.setRepeats(true);
		}
	}
}
