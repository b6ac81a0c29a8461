// Stand-in for the per-version SmartCheck handler library, which is not part of this module:
// only what SmartCheckLoader calls, a public no-arg constructor of an OPCInterface.
package de.cyridex.opc.device;

import de.cyridex.opc.common.OPCInterface;

public class SmartCheckImpl implements OPCInterface {
}
