/*
 * Declares three steps, init, parseBody and finish, and each may throw any exception.
 */
package cn.com.seldavik.collect.socket.listen;

/**
 * Socket实体接口
 */
public interface Transferable {

	void init() throws Exception;
	
	void parseBody() throws Exception;
	
	void finish() throws Exception;
}
