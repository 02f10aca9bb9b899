/*
 * Presenter contract for the article web screen: click handlers for its menu options, plus helpers
 * to locate and delete cached PDF files.
 */
package core2.maz.com.core2.web;

import java.io.File;

public interface IWebViewPresenter {
    void performClickOnImageCropOption();

    void performClickOnShareArticle();

    void performClickOnSaveArticle();

    void performClickToGoGigyaActivity();

    void performClickOnContentMenuOption(String contentDeepLinkUrl);

    void performClickOnHomeMenuOption();

    File getPdfFilePath(String pdfName);

    void deletaPdfFile(String pdfName);
}
