package dk.dordevio.MR_LaserCut2;

import com.fasterxml.jackson.databind.ObjectMapper;

import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.io.File;
import java.net.URISyntaxException;

// Opens .lcjson files as MainController.MenuFileOpen does, and the example files of the test resources.
public class TestFiles {

    public static File Example(String name) {
        try {
            return new File(TestFiles.class.getResource("/" + name).toURI());
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public static LaserCutContext Read(File file) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        LaserCutContext context = mapper.convertValue(mapper.readTree(file), LaserCutContext.class);
        context.BuildLookups();
        return context;
    }

    // Reads the file and makes it the program's current model
    public static LaserCutContext Open(File file) throws Exception {
        LaserCutContext context = Read(file);
        GlobalStuff.SetCurrentContext(context);
        GlobalStuff.SetCurrentFileLocation(file.getAbsolutePath());
        context.SetChanged(false);
        return context;
    }
}
