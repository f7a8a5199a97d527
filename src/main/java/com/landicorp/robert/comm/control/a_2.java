package com.landicorp.robert.comm.control;

/**
 * The comm controller of the audio channel, and the events its listener takes.
 */
public interface a_2 {

	/**
	 * Events of the controller: the jack plugged and unplugged, a packet of a type sent, and
	 * what came back by the packet's type (message, cancel, parameter, shutdown, data), or an
	 * error.
	 */
	interface c_2 {
		void a();

		void b();

		void a(byte type);

		void a(byte[] data);

		void b(byte[] data);

		void c(byte[] data);

		void d(byte[] data);

		void e(byte[] data);

		void a(int errorCode, String error);
	}
}
