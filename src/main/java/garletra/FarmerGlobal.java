/*
 * Declares no members; FarmerTlv keeps a reference to one.
 */
package garletra;

public class FarmerGlobal {
}
