/*
 * Empty base type marking the payload classes that Response wrappers carry.
 */
package sk.calmetia.service.models.data;

public abstract class Data {

}
