// Stand-in for CompressionPredicate of the image compressor top.zibin:Luban (not served by Maven
// Central): decides which paths are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
