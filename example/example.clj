;; The example: each proxy class doing its host's work. clj-http 2.3.0 sends the requests
;; itself; clj-http 3's request for a method it has no class for is its proxy form,
;; evaluated here in clj-http.core, as clj-http 3 would.
(ns example
  (:require [clj-http.client :as http]
            [clj-http.multipart :as multipart])
  (:import (com.sun.net.httpserver HttpExchange HttpHandler HttpServer)
           (java.io ByteArrayInputStream)
           (java.net InetSocketAddress)
           (org.apache.http.impl.client HttpClients)
           (org.apache.http.util EntityUtils)))

(defn host-eval
  "Evaluates form in the namespace ns, where the host's own proxy forms run."
  [ns form]
  (binding [*ns* (create-ns ns)]
    (refer 'clojure.core)
    (eval form)))

(defn echo
  "Answers a request with its method, how its body came, and the body."
  [^HttpExchange exchange]
  (let [headers (.getRequestHeaders exchange)
        length (.getFirst headers "Content-Length")
        framing (cond length (str "length " length)
                      (= "chunked" (.getFirst headers "Transfer-Encoding")) "chunked"
                      :else "no body")
        answer (.getBytes (str (.getRequestMethod exchange) " " framing " "
                               (slurp (.getRequestBody exchange)))
                          "UTF-8")]
    (.sendResponseHeaders exchange 200 (count answer))
    (with-open [out (.getResponseBody exchange)]
      (.write out answer))))

(defn show [what answer carrier]
  (println (str what ": " answer))
  (println (str "  carried by " (class carrier))))

(def server
  (doto (HttpServer/create (InetSocketAddress. "127.0.0.1" 0) 0)
    (.createContext "/" (reify HttpHandler (handle [_ exchange] (echo exchange))))
    (.start)))

(def url (str "http://127.0.0.1:" (.getPort (.getAddress server)) "/"))

(defn sent [resp] (get-in resp [:request :http-req]))

(let [resp (http/get url {:body "hello" :save-request? true})]
  (show "GET with a body" (:body resp) (sent resp)))

(let [resp (http/delete url {:body "goodbye" :save-request? true})]
  (show "DELETE with a body" (:body resp) (sent resp)))

(let [resp (http/request {:method :copy :url url :body "x" :save-request? true})]
  (show "COPY" (:body resp) (sent resp)))

(defn part [name text & more]
  (apply hash-map :name name :content (ByteArrayInputStream. (.getBytes ^String text))
         :length (count text) more))

(let [resp (http/post url {:multipart [(part "note" "plain text" :mime-type "text/plain")
                                       (part "data" "some bytes")]})]
  (show "multipart POST of two streams of known length" (:body resp)
        (multipart/make-multipart-body (part "data" "some bytes"))))

(let [body (:body (http/get url {:as :stream}))]
  (show "response read as a stream" (slurp body) body))

(def propfind
  (host-eval 'clj-http.core
             '(fn [url]
                (doto (proxy [org.apache.http.client.methods.HttpRequestBase] []
                        (getMethod [] (.toUpperCase (name :propfind))))
                  (.setURI (java.net.URI. url))))))

(with-open [client (HttpClients/createDefault)]
  (let [request (propfind url)]
    (show "PROPFIND" (EntityUtils/toString (.getEntity (.execute client request))) request)))

(.stop server 0)
(shutdown-agents)
