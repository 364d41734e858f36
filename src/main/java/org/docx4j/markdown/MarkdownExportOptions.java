package org.docx4j.markdown;

/** Where a Markdown export puts its images. */
public class MarkdownExportOptions {

	private String imageDirPath;
	private String imageTargetUri;

	/** The directory images are written to; null to embed them as data: URIs. */
	public String getImageDirPath() {
		return imageDirPath;
	}

	public MarkdownExportOptions imageDirPath(String imageDirPath) {
		this.imageDirPath = imageDirPath;
		return this;
	}

	/** The URI an image's file name is given under in the Markdown; null for the bare name. */
	public String getImageTargetUri() {
		return imageTargetUri;
	}

	public MarkdownExportOptions imageTargetUri(String imageTargetUri) {
		this.imageTargetUri = imageTargetUri;
		return this;
	}
}
