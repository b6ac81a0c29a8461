/*
 * Checks that SmartCheckLoader instantiates a handler class compiled into a temporary library
 * directory, and that an empty directory fails with ClassNotFoundException.
 */
package de.cyridex.opc.device.smartcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.cyridex.opc.common.OPCInterface;

import java.io.File;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmartCheckLoaderTest {

	@Test
	void loadsHandlerFromLibrary(@TempDir Path lib) throws Exception {
		// This is the location OPCInterface was loaded from, so the compiled handler can resolve
		// that interface.
		String classes = new File(OPCInterface.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.getPath();
		// The source path is relative to the working directory; a return code of 0 means
		// compilation succeeded.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", lib.toString(),
				"stubs/de/cyridex/opc/device/SmartCheckImpl.java");
		assertEquals(0, rc);
		SmartCheckLoader loader = new SmartCheckLoader("1.0", lib.toUri().toURL(), getClass().getClassLoader());
		Object handler = loader.instantiateHandler();
		assertInstanceOf(OPCInterface.class, handler);
		// The handler class must be defined by the loader itself, not by its parent.
		assertSame(loader, handler.getClass().getClassLoader());
		assertEquals("de.cyridex.opc.device.SmartCheckImpl", handler.getClass().getName());
	}

	@Test
	void libraryWithoutHandler(@TempDir Path lib) throws Exception {
		SmartCheckLoader loader = new SmartCheckLoader("1.0", lib.toUri().toURL(), getClass().getClassLoader());
		assertThrows(ClassNotFoundException.class, loader::instantiateHandler);
	}
}
