/*
 * Holds one contact's name, number, photo bytes and video path, with a getter and a setter for
 * each. The image array is kept and handed back as the same reference.
 */
package unnamed;

public class Contact {
	private String name;
	private String number;
	private byte[] image;
	private String video;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
