// Stand-in for Jade: snownee.jade.api.IWailaCommonRegistration.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
