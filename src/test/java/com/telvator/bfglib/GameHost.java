package com.telvator.bfglib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * The parts that the game and the device play around the screens.
 */
class GameHost {

	private static final Duration FRAME = Duration.ofMillis(16);

	// The game's zip of the placeholder images in src/test/resources/images.
	static ZipLoaderVM zipWith(String... names) throws IOException {
		File zip = File.createTempFile("bfgimages", ".zip");
		zip.deleteOnExit();
		try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for(String name : names) {
				out.putNextEntry(new ZipEntry(name));
				try(InputStream in = GameHost.class.getResourceAsStream("/images/" + name)) {
					in.transferTo(out);
				}
			}
		}
		return new ZipLoaderVM(zip.getPath());
	}

	// The loading text pulses for as long as a page loads, so the device's frames come one at a
	// time as the clock moves on, never all at once.
	static void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	// Lets the device run frame by frame for the given time.
	static void runFor(long millis) {
		for(long elapsed = 0; elapsed < millis; elapsed += FRAME.toMillis()) {
			shadowOf(Looper.getMainLooper()).idleFor(FRAME);
		}
	}
}
