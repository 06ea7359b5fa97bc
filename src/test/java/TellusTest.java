/*
 * Checks that constructing one shared Tellus opens a 256×256 window with a Canvas3D in the
 * BorderLayout centre, writes j3dutils.dll to the working directory, and shows a red and blue
 * texture turning at the canvas centre. The tests share the instance made in start and freed in
 * stop.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.media.j3d.Canvas3D;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TellusTest {

  private static Tellus tellus;

  @BeforeClass
  public static void start() throws Exception {
    // The old copy is deleted before Tellus is built, so copiesTheNativeLibraries passes only if
    // construction writes the file again from the bundled resource.
    Files.deleteIfExists(Paths.get("j3dutils.dll"));
    tellus = new Tellus();
  }

  @AfterClass
  public static void stop() {
    tellus.dispose();
  }

  private static Component centre() {
    // The cast assumes Tellus lays itself out with BorderLayout and fails with ClassCastException
    // otherwise.
    return ((BorderLayout) tellus.getLayout()).getLayoutComponent(BorderLayout.CENTER);
  }

  @Test
  public void opensTheWindowWithACanvas() {
    assertTrue(tellus.isShowing());
    assertEquals(new Dimension(256, 256), tellus.getSize());
    assertTrue(centre() instanceof Canvas3D);
  }

  @Test
  public void copiesTheNativeLibraries() throws Exception {
    byte[] bundled = getClass().getClassLoader().getResourceAsStream("j3dutils.dll").readAllBytes();
    assertArrayEquals(bundled, Files.readAllBytes(Paths.get("j3dutils.dll")));
  }

  @Test(timeout = 30000)
  public void spinsTheTexturedGlobe() throws Exception {
    Component canvas = centre();
    Point p = canvas.getLocationOnScreen();
    p.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
    Robot robot = new Robot();
    int start;
    // This waits until the centre shows either half, so start is 1 or 2; the test timeout bounds
    // every wait loop.
    while ((start = half(robot.getPixelColor(p.x, p.y))) == 0) {
      Thread.sleep(20);
    }
    // After a seam between the texture's halves passes the centre, a quarter turn keeps both
    // readings away from the seams.
    while (half(robot.getPixelColor(p.x, p.y)) == start) {
      Thread.sleep(20);
    }
    Thread.sleep(1750);
    int first = half(robot.getPixelColor(p.x, p.y));
    // If 1750 ms is a quarter turn, then 3500 ms is a half turn, so the second reading falls
    // mid-way across the opposite half.
    Thread.sleep(3500);
    int second = half(robot.getPixelColor(p.x, p.y));
    assertNotEquals(0, first);
    assertNotEquals(0, second);
    assertNotEquals(first, second);
  }

  // 1 for the red half of the test texture, 2 for the blue half, 0 for anything else.
  private static int half(Color c) {
    // Example: (230, 10, 20) gives 1, and grey (128, 128, 128) gives 0.
    if (c.getRed() > 200 && c.getBlue() < 60) {
      return 1;
    }
    return c.getBlue() > 200 && c.getRed() < 60 ? 2 : 0;
  }
}
