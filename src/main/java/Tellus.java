/*
 * Shows a textured sphere spinning in a Java 3D window. The constructor copies four native
 * libraries from the classpath into the working directory, then picks a 3D configuration for the
 * first screen, wraps a canvas in a universe, attaches the scene from makeBranchGraph and shows a
 * 256 by 256 frame. makeBranchGraph hangs the sphere from makeTellus under a transform group that
 * a rotation interpolator turns.
 */
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.media.j3d.Alpha;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

public class Tellus extends Frame {

  public static void main(String [] args) {
    new Tellus();
  }

  public Tellus() {
    // The copies finish before any 3D object below is created; a failed copy is only printed and
    // construction goes on.
    getDLL("j3dcore-d3d.dll");
    getDLL("j3dcore-ogl.dll");
    getDLL("j3dcore-ogl-cg.dll");
    getDLL("j3dutils.dll");

    // Only the configurations of screen device 0 are offered, so the window uses the first screen.
    GraphicsConfiguration config = new GraphicsConfigTemplate3D().getBestConfiguration(
        GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getConfigurations());
    Canvas3D c3d = new Canvas3D(config);

    SimpleUniverse universe = new SimpleUniverse(c3d);

    universe.getViewingPlatform().setNominalViewingTransform();
    universe.addBranchGraph(makeBranchGraph());

    this.setLayout(new BorderLayout());
    this.add(c3d, BorderLayout.CENTER);
    this.setSize(256, 256);
    this.show();
  }

  // Copies a bundled native library from the classpath into the working directory.
  private void getDLL(String name) {
    InputStream resourceStream = getClass().getClassLoader().getResourceAsStream(name);

    // Closing in also closes resourceStream; both streams close when a read or write fails.
    try (BufferedInputStream in = new BufferedInputStream(resourceStream);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(name))) {
      int value;

      // Copies one byte per call; the buffers keep this from costing a file operation per byte.
      while ((value = in.read()) != -1) {
        out.write(value);
      }
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  private BranchGroup makeBranchGraph() {
    BranchGroup branchGroup = new BranchGroup();
    TransformGroup tg = new TransformGroup();

    // Lets the interpolator rewrite this group's transform after the graph goes live.
    tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

    branchGroup.addChild(tg);
    tg.addChild(makeTellus());

    BoundingSphere bounds = new BoundingSphere(new Point3d(0, 0, 0), 100.0);
    // A loop count of -1 repeats forever, with 7000 ms per cycle, so one full turn takes seven
    // seconds.
    RotationInterpolator rotator = new RotationInterpolator(new Alpha(-1, 7000), tg);
    // The rotation runs only while the view's activation volume meets this sphere of radius 100
    // around the origin.
    rotator.setSchedulingBounds(bounds);

    tg.addChild(rotator);

    return branchGroup;
  }

  private Sphere makeTellus() {
    Appearance appearance = new Appearance();

    URL url = this.getClass().getClassLoader().getResource("tellus.jpg");
    appearance.setTexture(new TextureLoader(url, "RGB", this).getTexture());

    return new Sphere(0.75f, 50, appearance);
  }
}
