package host;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import java.awt.image.BufferedImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Writes real MP3 files (silent MPEG-1 Layer III frames) with ID3 tags into a new folder, for the
 * media store stand-in to scan.
 */
public final class Tracks {
    private final File folder;

    public Tracks() throws IOException {
        folder = Files.createTempDirectory("music").toFile();
    }

    public File folder() {
        return folder;
    }

    /** Adds a track of the given length; fields are title, artist, album, track number, year, genre. */
    public Tracks add(String title, String artist, String album, int track, int year, String genre, int seconds)
            throws Exception {
        File file = new File(folder, String.format("%02d %s.mp3", folder.list().length + 1, title));
        byte[] frame = new byte[104]; // 32 kbit/s, 44.1 kHz, mono, no padding: 104 bytes, 1152 samples
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10;
        frame[3] = (byte) 0xC0;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < Math.ceil(seconds * 44100.0 / 1152); i++) {
                out.write(frame);
            }
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.TRACK, Integer.toString(track));
        tag.setField(FieldKey.YEAR, Integer.toString(year));
        tag.setField(FieldKey.GENRE, genre);
        audio.commit();
        return this;
    }

    /** Embeds a small one-colour PNG as the file's cover art. */
    public static void embedArt(File file, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        AudioFile audio = AudioFileIO.read(file);
        Artwork artwork = ArtworkFactory.getNew();
        artwork.setBinaryData(png.toByteArray());
        artwork.setMimeType("image/png");
        audio.getTag().setField(artwork);
        audio.commit();
    }

    /** Three tracks by two artists on two albums; the media store stand-in will scan them. */
    public static Tracks sample() throws Exception {
        return new Tracks()
                .add("Blue Train", "John Coltrane", "Blue Train", 1, 1957, "Jazz", 180)
                .add("Moment's Notice", "John Coltrane", "Blue Train", 2, 1957, "Jazz", 200)
                .add("So What", "Miles Davis", "Kind of Blue", 1, 1959, "Jazz", 240);
    }
}
