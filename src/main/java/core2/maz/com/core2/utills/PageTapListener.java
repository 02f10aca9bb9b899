package core2.maz.com.core2.utills;

/**
 * Told which page was tapped in the PDF viewer's thumbnail strip (ThumbnailAdapter), so the
 * document can jump to it.
 */
public interface PageTapListener {

    /**
     * @param pageIndex zero-based index of the tapped page
     */
    void pageTapCallback(int pageIndex);
}
