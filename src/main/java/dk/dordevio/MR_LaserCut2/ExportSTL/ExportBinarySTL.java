/*
 * Writes a CSG solid to a binary STL file. The solid is triangulated first. Each triangle's normal
 * and three vertices are then packed as little-endian floats into one in-memory buffer, which goes
 * to the file in a single channel write. Polygons that fail the checks are skipped, and the facet
 * count in the header is patched afterwards to match. Failures are printed rather than thrown to
 * the caller.
 */
package dk.dordevio.MR_LaserCut2.ExportSTL;

import eu.mihosoft.vrl.v3d.CSG;
import eu.mihosoft.vrl.v3d.Plane;
import eu.mihosoft.vrl.v3d.Polygon;
import eu.mihosoft.vrl.v3d.Vector3d;
import eu.mihosoft.vrl.v3d.Vertex;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.util.List;

public class ExportBinarySTL {

    public static void exportBinarySTL(CSG csg, String title, String folder, String filename) {

        String fullFilePath = Path.of(folder, filename).toString();
        // Opening in "rw" mode keeps an existing file's bytes, so the truncate to zero is needed;
        // without it a shorter export would leave old content after its end.
        try ( RandomAccessFile raf = new RandomAccessFile(fullFilePath, "rw");  FileChannel ch = raf.getChannel();) {
            ch.truncate(0);
            // Triangulating here makes the polygons triangles; any polygon that still has a vertex
            // count other than three is dropped by the check inside the loop.
            csg.triangulate(false);
            try {

                //figure out how big the file is: 80 byte header, 4 byte count, 50 bytes per facet
                List<Polygon> allPolygons = csg.getPolygons();
                // Each facet takes 12 bytes of normal, 36 of vertices and 2 of attribute, so 10
                // triangles need 84 + 10 * 50 = 584 bytes. Skipped facets only leave the tail
                // unused, because flip later limits the write to the filled part.
                int buffersize = 80 + 4 + (allPolygons.size() * (3 * 4 + 3 * 3 * 4 + 2));
                ByteBuffer bb = ByteBuffer.allocate(buffersize).order(ByteOrder.LITTLE_ENDIAN);

                // Write the stl file...
                String title40 = String.format("%s                                        ", title);
                // Padding with 40 spaces guarantees at least 39 characters. Java's UTF-16 encoder
                // adds a 2-byte byte order mark, so 39 ordinary characters encode to 2 + 78 = 80
                // bytes, exactly the header size.
                title40 = title40.substring(0, 39);
                bb.put(title40.getBytes("UTF-16"));

                // The count slot's position is remembered so it can be overwritten once the real
                // number of written facets is known.
                int countPos = bb.position();
                bb.putInt(allPolygons.size());
                int written = 0;

                // An exception from the checks at the top of the body skips that polygon before
                // anything is put, and written is not incremented, so the header count still
                // matches the facets in the buffer.
                for (Polygon p : csg.getPolygons()) {
                    try {
                        Plane.createFromPoints(p.vertices);
                        if (p.vertices.size() != 3) {
                            throw new RuntimeException("Polygon must be a triangle before STL can be made " + p.vertices.size());
                        }

                        p.vertices.get(0).toStlString();
                        Vector3d n = p.plane.getNormal();
                        bb
                                .putFloat((float) n.x)
                                .putFloat((float) n.y)
                                .putFloat((float) n.z);
                        for (int i = 0; i < 3; i++) {
                            Vertex v = p.vertices.get(i);
                            bb
                                    .putFloat((float) v.getX())
                                    .putFloat((float) v.getY())
                                    .putFloat((float) v.getZ());
                        }

                        // The two-byte attribute field is always written as zero.
                        bb.putShort((short) 0);
                        written++;

                    } catch (Exception ex) {
                        System.out.println("Prune Polygon on export");
                    }
                }
                // The absolute put does not move the buffer position, so the following flip still
                // covers every byte written.
                bb.putInt(countPos, written);
                bb.flip();
                ch.write(bb);
                bb.clear();

            } catch (Throwable t) {
                t.printStackTrace();
                // The rethrown exception is caught by the outer handler, which only prints a
                // message, so callers never see the failure.
                throw new RuntimeException(t);
            }

        } catch (Exception e) {
            System.out.println("Failed to create File " + filename);
        }
    }

}
