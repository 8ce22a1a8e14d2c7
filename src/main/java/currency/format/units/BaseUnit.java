package currency.format.units;

/**
 * Adds nothing to Unit; it is the common parent of the three-form and four-form units.
 */
public abstract class BaseUnit implements Unit {

}
