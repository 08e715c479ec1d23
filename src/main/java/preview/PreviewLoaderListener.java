package preview;

/** What the preview time bar asks for thumbnails (the served PreviewLoader). */
public interface PreviewLoaderListener extends com.github.rubensousa.previewseekbar.PreviewLoader {
}
