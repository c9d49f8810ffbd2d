// Stand-in for Luban 1.1.x's CompressionPredicate (Luban is not served): says whether the image at
// a path is to be compressed; one it refuses is handed back as it is.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
